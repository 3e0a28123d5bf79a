// Stand-in for the app's banner-ad manager (com.elravik.freekey.wifiad; the ad SDK is not served): every
// request answers onError at once (rules in NoAd.kt).
package com.elravik.freekey.wifiad

import android.app.Activity
import android.widget.FrameLayout

object SimpleAdManager {
    interface SimpleAdListener {
        fun onSuccess()
        fun onError()
    }

    private var listener: SimpleAdListener? = null

    fun load(activity: Activity, listener: SimpleAdListener) { this.listener = listener }
    fun init(activity: Activity, listener: SimpleAdListener) { this.listener = listener }
    fun loadAd(activity: Activity, listener: SimpleAdListener) { this.listener = listener }
    fun attach(activity: Activity, listener: SimpleAdListener) { this.listener = listener }

    fun request(slot: String) = answer(listener) { it.onError() }
    fun requestAd(slot: String) = answer(listener) { it.onError() }
    fun loadAd(slot: String) = answer(listener) { it.onError() }
    fun show(slot: String) = answer(listener) { it.onError() }
    fun load(slot: String) = answer(listener) { it.onError() }

    fun show(container: FrameLayout, activity: Activity) {}
    fun showAd(container: FrameLayout, activity: Activity) {}
    fun showIn(container: FrameLayout, activity: Activity) {}
}
