// Stand-in for the app's reward-video manager (com.elravik.freekey.wifiad; the ad SDK is not served): never
// ready, a load answers onLoadError at once, a show answers showVideoClosed (rules in NoAd.kt).
package com.elravik.freekey.wifiad

import android.app.Activity

object RewardAdManager {
    interface RewardAdListener {
        fun onLoadSuccess()
        fun onLoadError()
        fun onShowError()
        fun showVideoClosed()
        fun onEarnRewards()
    }

    private var listener: RewardAdListener? = null

    val isLoaded = false
    fun isReady() = false
    fun isRewardReady() = false
    fun isRewardGranted() = false
    fun isRewardClaimed() = false

    fun load(listener: RewardAdListener, activity: Activity) { this.listener = listener }
    fun init(listener: RewardAdListener, activity: Activity) { this.listener = listener }
    fun setListener(listener: RewardAdListener, activity: Activity) { this.listener = listener }

    fun loadAd() = answer(listener) { it.onLoadError() }

    fun show() = answer(listener) { it.showVideoClosed() }
    fun showAd(activity: Activity) = answer(listener) { it.showVideoClosed() }
    fun show(listener: RewardAdListener, activity: Activity) {
        this.listener = listener
        answer(listener) { it.showVideoClosed() }
    }

    fun onTimeout(activity: Activity) {}
}
