// Stand-in for the app's end-page interstitial helper (com.elravik.freekey.wifiad; the ad SDK is not served):
// never loaded, the preload answers onError at once, a show answers showVideoClosed (rules in NoAd.kt).
package com.elravik.freekey.wifiad

import android.app.Activity

object GMCPThreeAdUtils {
    interface Listener {
        fun onSuccess()
        fun showVideoClosed()
        fun onShowError()
        fun onError()
    }

    private var listener: Listener? = null

    fun loadAd(activity: Activity, listener: Listener) { this.listener = listener }
    fun isLoaded() = false
    fun preload(slot: String) = answer(listener) { it.onError() }
    fun showCpAd(activity: Activity) = answer(listener) { it.showVideoClosed() }
}
