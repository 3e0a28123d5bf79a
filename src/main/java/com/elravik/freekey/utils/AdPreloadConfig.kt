/*
 * Keeps process-wide static fields that the setters write and other code reads; @JvmField lets
 * Java reach them directly. Each alias setter forwards to its twin: setCpmConfig to
 * setInterstitialLimits and setBannerPreload to setBannerEnabled. So either name changes the same
 * fields.
 */
package com.elravik.freekey.utils

/**
 * Ad preload settings from the start config: preload switch, interstitial CPM floor, CPM and
 * reward limits, and whether banners are preloaded.
 */
class AdPreloadConfig {
    companion object Instance {
        /**
         * Each field keeps its initial value until one of the setters below runs.
         */
        @JvmField var preloadEnabled = false
        @JvmField var interstitialCpm = 0.0
        @JvmField var cpmLimit = ""
        @JvmField var rewardLimit = ""
        @JvmField var bannerEnabled = false

        fun setPreloadEnabled(enabled: Boolean) {
            preloadEnabled = enabled
        }

        fun setInterstitialLimits(cpm: Double, cpmLimit: String, rewardLimit: String) {
            interstitialCpm = cpm
            this.cpmLimit = cpmLimit
            this.rewardLimit = rewardLimit
        }

        fun setCpmConfig(cpm: Double, cpmLimit: String, rewardLimit: String) = setInterstitialLimits(cpm, cpmLimit, rewardLimit)

        fun setBannerEnabled(enabled: Boolean) {
            bannerEnabled = enabled
        }

        fun setBannerPreload(enabled: Boolean) = setBannerEnabled(enabled)
    }
}
