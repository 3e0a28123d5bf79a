/*
 * Typed reads and writes of one SharedPreferences file named after the package, opened again from
 * AnalyticsHelper's context on every access, so nothing is cached here. Reads go through bool, str
 * and long. An absent key reads as false (or the given default), an empty string or 0. Every write
 * goes through put, which picks the typed setter from the value's runtime type and saves with
 * apply. Many public names are aliases that reach the same key, so a value written under one name
 * reads back under the other. Counters and check times are Long properties that are also handed
 * out as Int counts.
 */
package com.elravik.freekey.utils

import android.annotation.SuppressLint
import android.content.SharedPreferences
import android.provider.Settings
import analytics.AnalyticsHelper
import com.elravik.freekey.AppConfig

/**
 * The app's persisted flags and ids. It shares the package-named preferences file and the
 * "djId"/"appid" keys with app.config.SpStore, so values written here are read there too.
 */
object AppPrefs {
    /**
     * A getter, not a stored field. Each access depends on AnalyticsHelper.getContext() at that
     * moment, and mode 0 is the private mode.
     */
    private val sp: SharedPreferences
        get() = AnalyticsHelper.getContext().let { it.getSharedPreferences(it.packageName, 0) }

    private fun bool(key: String, def: Boolean = false) = sp.getBoolean(key, def)
    /**
     * The elvis keeps the platform-typed result non-null, so an absent key and a null read both
     * give "".
     */
    private fun str(key: String) = sp.getString(key, "") ?: ""
    private fun long(key: String) = sp.getLong(key, 0L)
    /**
     * Dispatch is on the runtime type. Boolean, Long and Int keep their types; anything else, null
     * included, is stored as a string. So setCpmLimit(5.0) stores "5.0" and setBanStatus(null)
     * stores "". Reading a key with a getter of another type throws ClassCastException, so each
     * key's type must stay fixed.
     */
    private fun put(key: String, value: Any?) {
        val e = sp.edit()
        when (value) {
            is Boolean -> e.putBoolean(key, value)
            is Long -> e.putLong(key, value)
            is Int -> e.putInt(key, value)
            else -> e.putString(key, value?.toString() ?: "")
        }
        // apply writes to disk in the background and returns at once. A read right after it
        // already sees the new value through the in-memory map.
        e.apply()
    }

    // Licence / original-install gate: nothing in the app sets VIP or turns the check off.
    fun isOriginalCheckEnabled() = bool("original_check", true)
    fun isVIP() = bool("is_vip")
    /** The config's "original" answer (the server's ad switch), stored by the config handlers. */
    fun getIsOriginal() = bool("local_ad_enabled")
    /**
     * Writes the same key that getIsOriginal reads.
     */
    fun setLocalAdEnabled(enabled: Boolean) = put("local_ad_enabled", enabled)
    fun getBaiduCondition() = str("baidu_condition")

    /** First run until the first-open time has been stored. */
    fun getIsFirstTime() = getFirstOpenTime() == ""
    fun getFirstOpenTime() = str("first_open_time")
    fun setFirstOpenTime(time: String) = put("first_open_time", time)
    fun getStartTimeMillis() = long("start_time_millis")
    fun setStartTimeMillis(time: Long) = put("start_time_millis", time)
    fun getLocalVoice() = str("local_voice")

    /**
     * Takes Any? so a number or string from the config can be passed straight in. An Int stays an
     * Int, and a Double or other type becomes its toString().
     */
    fun setCpmLimit(limit: Any?) = put("cpm_limit", limit)
    fun setRewardLimit(limit: Any?) = put("reward_limit", limit)
    fun setChannel(channel: String?) = put("curr_channel", channel)
    /**
     * setCurrChannel, setStartRetJson, isLocalShowAd, setCsjBlocked, setWhiteList(String?),
     * getCustomKey and isNeverAd are aliases of the line before them and share its key.
     */
    fun setCurrChannel(channel: String?) = setChannel(channel)
    fun saveStartJson(json: String) = put("start_ret_json", json)
    fun setStartRetJson(json: String) = saveStartJson(json)
    fun setBanStatus(status: String?) = put("ban_status", status)
    fun setBuryingEnabled(enabled: Boolean) = put("burying_enabled", enabled)
    fun setRiseId(id: String?) = put("rise_id", id)
    fun setShowId(id: String?) = put("show_id", id)
    fun setDjId(id: String?) = put("djId", id)
    fun setAppId(id: String?) = put("appid", id)
    fun setLastStartTime(time: String) = put("last_start_time", time)
    fun getIsLocalShowAd() = bool("local_show_ad")
    fun isLocalShowAd() = getIsLocalShowAd()
    /**
     * The parameter named blocked is stored in local_show_ad as given, with no inversion. So
     * setCsjBlocked(true) makes getIsLocalShowAd() true.
     */
    fun setLocalShowAd(blocked: Boolean) = put("local_show_ad", blocked)
    fun setCsjBlocked(blocked: Boolean) = setLocalShowAd(blocked)
    fun setWhiteListFlag(flag: String?) = put("white_list", flag)
    fun setWhiteList(flag: String?) = setWhiteListFlag(flag)
    /**
     * The Boolean overload stores the same string form the String overload takes;
     * setWhiteList(true) stores "1".
     */
    fun setWhiteList(inList: Boolean) = setWhiteListFlag(if (inList) "1" else "0")
    fun getCustom() = str("custom")
    fun getCustomKey() = getCustom()
    fun getZymWifiSsidNeverAd() = bool("never_ad")
    fun isNeverAd() = getZymWifiSsidNeverAd()
    fun getFirstShowTime() = str("first_show_time")
    fun setFirstShowTime(time: String) = put("first_show_time", time)
    /**
     * This String overload writes last_show_time. The Long overload below writes
     * last_protect_check_time, so the argument type decides which key changes.
     */
    fun setLastShowTime(time: String) = put("last_show_time", time)
    /** The LAN check's end: the time of the last check (the banner's protection page 2). */
    fun setLastShowTime(time: Long) { lastProtectCheckTime = time }

    /**
     * When Settings gives null, this returns "".
     */
    @SuppressLint("HardwareIds")
    fun getAndroidId(): String =
        Settings.Secure.getString(AnalyticsHelper.getContext().contentResolver, Settings.Secure.ANDROID_ID) ?: ""

    /**
     * These come from two different AppConfig objects: userId from com.elravik.freekey.AppConfig
     * and the sh-tag from app.config.AppConfig. Neither is stored in this file.
     */
    fun getUserId() = AppConfig.userId
    fun getIsShTag(): Boolean = app.config.AppConfig.getShtag()
    fun getSkipPrivacyDialog() = str("skip_privacy_dialog")
    fun setSkipPrivacyDialog(flag: String) = put("skip_privacy_dialog", flag)
    fun getSessionToken() = str("session_token")

    fun isAdFree() = bool("ad_free")
    fun isAdDisabled() = bool("ad_disabled")
    fun isAdFlagSet() = bool("ad_flag")
    fun isAdLoaded() = bool("ad_loaded")
    fun isAdShown() = bool("ad_shown")
    fun isWifiAllowed() = bool("wifi_allowed")

    // The signal boost's and the LAN check's ends store their run count and time as the banner's
    // protection values, which the home tab clears a day after the last run.
    fun getLaunchCount() = signalProtectUntil.toInt()
    fun setLaunchCount(count: Int) { signalProtectUntil = count.toLong() }
    /**
     * True for counts 0 and 1, so it stays true until the count has been raised to 2.
     */
    fun isFirstLaunch() = getLaunchCount() <= 1
    fun setLastTime(time: Long) { lastSignalCheckTime = time }
    /**
     * Shares protect_until with getProtectOpen, so the show count and the protection value are one
     * number.
     */
    fun getShowCount() = protectUntil.toInt()
    fun setShowCount(count: Int) { protectUntil = count.toLong() }

    /**
     * Defaults to true, so it reads true until false has been stored.
     */
    fun getIsPermission1() = bool("is_permission1", true)
    fun setIsPermission1(first: Boolean) = put("is_permission1", first)
    fun getIsSettingLocation() = bool("is_setting_location")
    fun setIsSettingLocation(setting: Boolean) = put("is_setting_location", setting)

    /**
     * Unlike str(), an absent risk_state reads as "0", not "".
     */
    var riskState: String
        get() = sp.getString("risk_state", "0") ?: "0"
        set(value) = put("risk_state", value)
    /**
     * Also backs getLaunchCount, setLaunchCount and getSignalProtect.
     */
    var signalProtectUntil: Long
        get() = long("signal_protect_until")
        set(value) = put("signal_protect_until", value)
    var protectUntil: Long
        get() = long("protect_until")
        set(value) = put("protect_until", value)
    /**
     * Written by setLastTime.
     */
    var lastSignalCheckTime: Long
        get() = long("last_signal_check_time")
        set(value) = put("last_signal_check_time", value)
    var lastProtectCheckTime: Long
        get() = long("last_protect_check_time")
        set(value) = put("last_protect_check_time", value)
    fun getSignalProtect() = signalProtectUntil
    fun getProtectOpen() = protectUntil
}
