/*
 * Delegates both calls unchanged to AdDynamicGetUtils and keeps no state of its own.
 */
package com.elravik.freekey.utils

import com.zalsalin.jdvda.utils.AdDynamicGetUtils

/** The ad-unit store under its other name: the same JSON through [AdDynamicGetUtils]. */
object AdDynamicUtils {
    fun initAdConfig() = AdDynamicGetUtils.loadAdInfo()

    fun setAdUnitList(adUnitJson: String) = AdDynamicGetUtils.setAdInfo(adUnitJson)
}
