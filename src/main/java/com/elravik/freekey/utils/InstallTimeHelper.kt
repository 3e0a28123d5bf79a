/*
 * One lazily created instance reads and writes the install_time_store preferences file, opened
 * again from AnalyticsHelper's context on every call. An absent key reads as 0, "" or the caller's
 * default, and writes are applied in the background. getInstance and getStore return the same
 * instance, so every caller shares one store.
 */
package com.elravik.freekey.utils

import android.content.SharedPreferences
import analytics.AnalyticsHelper

/**
 * Store for values kept from install on: the install time, the Baidu id and the debug-log switch.
 * Each value has one key, whatever constant name a caller uses for it.
 */
class InstallTimeHelper private constructor() {
    private val sp: SharedPreferences
        get() = AnalyticsHelper.getContext().getSharedPreferences("install_time_store", 0)

    fun getLong(key: String): Long = sp.getLong(key, 0L)
    fun putLong(key: String, value: Long) = sp.edit().putLong(key, value).apply()
    fun getString(key: String): String = sp.getString(key, "") ?: ""
    /**
     * Passing null to putString removes the key, so getString then reads "".
     */
    fun putString(key: String, value: String?) = sp.edit().putString(key, value).apply()
    fun save(key: String, value: String?) = putString(key, value)
    fun getBoolean(key: String, def: Boolean): Boolean = sp.getBoolean(key, def)
    fun getInstallTime(key: String): Long = getLong(key)

    companion object {
        const val SP_INSTALL_TIME = "install_time"
        const val KEY_INSTALL_TIME = SP_INSTALL_TIME
        const val SP_BAIDU_ID = "baidu_id"
        const val KEY_BAIDU_ID = SP_BAIDU_ID
        const val baiduKey = SP_BAIDU_ID
        const val SP_DEBUG_LOG = "debug_log"

        private val helper by lazy { InstallTimeHelper() }
        @JvmStatic fun getInstance() = helper
        @JvmStatic fun getStore() = helper
    }
}
