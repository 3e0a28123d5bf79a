/*
 * Reads the operator name from TelephonyManager. The as? cast yields null instead of throwing when
 * the service is absent.
 */
package com.elravik.freekey.utils

import android.content.Context
import android.telephony.TelephonyManager

object NetworkOperatorUtils {
    /** The mobile operator's name, or null without a phone service. */
    @JvmStatic fun getNetworkOperatorName(context: Context): String? =
        (context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager)?.networkOperatorName
}
