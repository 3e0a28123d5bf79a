package com.elravik.freekey.utils

import android.content.Context

object NetworkUtils {
    @JvmStatic fun getNetworkOperatorName2(context: Context): String? =
        NetworkOperatorUtils.getNetworkOperatorName2(context)
}
