// Stand-in for the app's settings-page feed-ad manager (com.elravik.freekey.wifiad; the ad SDK is not served):
// the request answers onError at once (rules in NoAd.kt).
package com.elravik.freekey.wifiad

import android.app.Activity
import android.widget.FrameLayout

object WifiAdManager {
    interface AdListener {
        fun onSuccess()
        fun onError()
    }

    private var listener: AdListener? = null

    fun load(activity: Activity, listener: AdListener) { this.listener = listener }
    fun show() = answer(listener) { it.onError() }
    fun showFeed(container: FrameLayout, activity: Activity) {}
}
