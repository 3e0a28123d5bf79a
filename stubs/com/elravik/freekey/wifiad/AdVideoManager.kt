// Stand-in for the app's second video-ad manager (com.elravik.freekey.wifiad; the ad SDK is not served): never
// ready, a request answers onError at once, a show answers showVideoClosed (rules in NoAd.kt).
package com.elravik.freekey.wifiad

import android.app.Activity

object AdVideoManager {
    interface Callback {
        fun onSuccess()
        fun onError()
        fun onShowError()
        fun showVideoClosed()
    }

    interface VideoAdListener : Callback

    private var listener: Callback? = null

    @get:JvmName("getIsReady")
    val isReady = false
    fun isReady() = false

    fun loadAd(activity: Activity, callback: Callback) { listener = callback }
    // Shows only an ad that is ready, which never happens: it keeps the listener for the request that follows.
    fun showVideo(activity: Activity, listener: VideoAdListener) { this.listener = listener }

    fun requestAd(slot: String) = answer(listener) { it.onError() }
    fun showAd(activity: Activity) = answer(listener) { it.showVideoClosed() }
    fun notifyRewarded(activity: Activity) {}
}
