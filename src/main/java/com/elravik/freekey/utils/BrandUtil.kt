/*
 * Reports whether AppConfig.deviceBrand names either of two brands, comparing case-insensitively.
 */
package com.elravik.freekey.utils

import com.elravik.freekey.AppConfig
import java.util.Locale

/**
 *
 * @description 品牌为小米或者荣耀型号区分
 */
object BrandUtil {
    /**
     * 是小米或者荣耀机型
     */
    fun isXiaomiOrHonor(): Boolean {
        // Uppercasing with Locale.ROOT keeps the match independent of the device language, so
        // "xiaomi" and "Honor" both match.
        if (AppConfig.deviceBrand.uppercase(Locale.ROOT) == "XIAOMI"
            || AppConfig.deviceBrand.uppercase(Locale.ROOT) == "HONOR") {
            return true
        }
        return false
    }
}
