// Stand-in for the app's feed/end-page ad manager (com.elravik.freekey.wifiad; the ad SDK is not served): every
// request answers onError at once (rules in NoAd.kt).
package com.elravik.freekey.wifiad

import android.app.Activity
import android.content.Context
import android.widget.FrameLayout

object AdManager {
    interface AdListener {
        fun onSuccess()
        fun onError()
    }

    private var listener: AdListener? = null

    fun prepareFeedAd(activity: Activity, listener: AdListener) { this.listener = listener }
    fun loadEndAd(context: Context, listener: AdListener) { this.listener = listener }
    fun showEndAd(activity: Activity, listener: AdListener) { this.listener = listener }
    fun loadAd(activity: Activity, listener: AdListener) { this.listener = listener }

    fun requestFeedAd(slot: String) = answer(listener) { it.onError() }
    fun preload(slot: String) = answer(listener) { it.onError() }
    fun hideAd(slot: String) = answer(listener) { it.onError() }

    fun showFeedAd(container: FrameLayout, activity: Activity) {}
    fun showEndAd(container: FrameLayout, activity: Activity) {}
    fun showInContainer(container: FrameLayout, activity: Activity) {}
    fun showInto(container: FrameLayout, activity: Activity) {}
}
