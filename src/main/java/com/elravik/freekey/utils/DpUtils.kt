/*
 * Converts dp to whole pixels by the screen density, rounded to the nearest pixel.
 */
package com.elravik.freekey.utils

import android.content.Context

object DpUtils {
    @JvmStatic fun dp2px(context: Context, dp: Float): Int = (dp * context.resources.displayMetrics.density + 0.5f).toInt()
}
