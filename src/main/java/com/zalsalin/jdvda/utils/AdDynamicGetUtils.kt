/*
 * Parses a JSON array of AdIdBean entries into per-type ID slots on AnalyticsHelper and saves the
 * list through AppConfig. setAdInfo resets the counters, fills type10, type5, type1 (plus
 * type1Small) and type3 slots in list order, then writes the list back. loadAdInfo sends the
 * stored JSON through the same path. The counters are shared object state, so each call rewrites
 * slots from index 0.
 */
package com.zalsalin.jdvda.utils

import analytics.AnalyticsHelper

import android.text.TextUtils

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.elravik.freekey.bean.AdIdBean

import app.config.AppConfig

import java.lang.reflect.Type

object AdDynamicGetUtils {

    /**
     * 广告 ID 字符串转换为对象与本地存储。
     */
    fun setAdInfo(adUnitJson: String) {
        // Resetting makes a new list overwrite earlier IDs from slot 0 rather than append; slots
        // past the new count keep their old values.
        type10Index = 0
        type5Index = 0
        type1Index = 0
        type1SmallIndex = 0
        type3Index = 0

        if (!TextUtils.isEmpty(adUnitJson)) {
            val listType: Type = object : TypeToken<ArrayList<AdIdBean>>() {}.type
            val adIdBeans: List<AdIdBean> = Gson().fromJson(adUnitJson, listType)

            for (adIdBean in adIdBeans) {
                // Runs for every bean, active or not, so appId ends up as the last entry's app_id.
                AnalyticsHelper.appId = "${adIdBean.app_id}"
                // Only status 1 entries take a slot, and unknown ad_unit_type values are skipped;
                // e.g. two active type "1" beans, one with the marker in its name, give type1Index
                // 2 and type1SmallIndex 1.
                if (adIdBean.status == 1L) {
                    when (adIdBean.ad_unit_type) {
                        "10" -> {
                            AnalyticsHelper.type10Ids[type10Index] = "${adIdBean.ad_unit_id}"
                            type10Index++
                        }
                        "5" -> {
                            AnalyticsHelper.type5Ids[type5Index] = "${adIdBean.ad_unit_id}"
                            type5Index++
                        }
                        "1" -> {
                            // 名称带“小”的同时记入 type1SmallIds
                            if (adIdBean.ad_unit_name?.contains("\u5c0f") == true) {
                                AnalyticsHelper.type1SmallIds[type1SmallIndex] = "${adIdBean.ad_unit_id}"
                                type1SmallIndex++
                            }
                            AnalyticsHelper.type1Ids[type1Index] = "${adIdBean.ad_unit_id}"
                            type1Index++
                        }
                        "3" -> {
                            AnalyticsHelper.type3Ids[type3Index] = "${adIdBean.ad_unit_id}"
                            type3Index++
                        }
                    }
                }
            }
            // The saved list still holds inactive entries, since adIdBeans is not filtered.
            val saveAdInfo = Gson().toJson(adIdBeans)
            AdDynamicGetUtils.notifyAdInfoChanged()
            AppConfig.setSaveAdJson(saveAdInfo)
        }
    }

    fun notifyAdInfoChanged() {
    }

    /**
     * Empty stored JSON leaves slots and counters untouched; otherwise setAdInfo re-parses it and
     * saves it again.
     */
    fun loadAdInfo() {
        val adJson = AppConfig.getSaveAdJson()
        if (TextUtils.isEmpty(adJson)) {
            return
        }
        setAdInfo(adJson)
    }

    /**
     * Stays -1 until the first setAdInfo call; afterwards each holds how many IDs of that type
     * were stored.
     */
    var type10Index = -1
    var type5Index = -1
    var type1Index = -1
    var type1SmallIndex = -1
    var type3Index = -1
}
