// Stand-in for the app's interstitial-video manager (com.elravik.freekey.wifiad; the ad SDK is not served):
// never ready, every request answers onError at once, a show answers showVideoClosed (rules in NoAd.kt).
package com.elravik.freekey.wifiad

import android.app.Activity

object VideoAdManager {
    interface VideoAdListener {
        fun onSuccess()
        fun onError()
        fun showVideoClosed()
        fun onShowError()
    }

    private var listener: VideoAdListener? = null

    fun load(activity: Activity, listener: VideoAdListener) { this.listener = listener }
    fun loadAd(activity: Activity, listener: VideoAdListener) { this.listener = listener }
    fun init(activity: Activity, listener: VideoAdListener) { this.listener = listener }

    fun isReady() = false
    fun isLoaded() = false

    fun request(slot: String) = answer(listener) { it.onError() }
    fun requestAd(slot: String) = answer(listener) { it.onError() }
    fun loadAd(slot: String) = answer(listener) { it.onError() }
    fun show(slot: String) = answer(listener) { it.onError() }
    fun showAd(slot: String) = answer(listener) { it.onError() }
    fun load(slot: String) = answer(listener) { it.onError() }
    fun preload(slot: String) = answer(listener) { it.onError() }

    fun show(activity: Activity) = answer(listener) { it.showVideoClosed() }
    fun showAd(activity: Activity) = answer(listener) { it.showVideoClosed() }
    fun playVideo(activity: Activity) = answer(listener) { it.showVideoClosed() }
}
