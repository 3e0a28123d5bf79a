/*
 * Delegates to NetworkOperatorUtils, so both names return the same operator name or null.
 */
package com.elravik.freekey.utils

import android.content.Context

object NetworkUtils {
    @JvmStatic fun getNetworkOperatorName(context: Context): String? =
        NetworkOperatorUtils.getNetworkOperatorName(context)
}
