/*
 * Each value is read again from AppPrefs or AdPreloadConfig at call time. The preload switch is
 * turned into the string "1" or "0".
 */
package com.elravik.freekey.utils

/**
 * The stored ad settings under the names the uninstall launcher reads: the original-install
 * switch (AppPrefs) and the preload switch and CPM floor of the start config (AdPreloadConfig).
 */
object SettingsStore {
    fun getIsOriginal(): Boolean = AppPrefs.getIsOriginal()
    fun getDeviceMarker(): String = AppPrefs.getAndroidId()
    fun getFlagValue(): String = if (AdPreloadConfig.preloadEnabled) "1" else "0"
    fun getAdThreshold(): Double = AdPreloadConfig.interstitialCpm
}
