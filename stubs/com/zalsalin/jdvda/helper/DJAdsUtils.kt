// Stand-in for the app's splash-ad helper (com.zalsalin.jdvda.helper; the ad SDK is not served): every splash
// load answers onAdLoadFail and the splash chain completes, both posted to the main looper at once.
package com.zalsalin.jdvda.helper

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.FrameLayout

object DJAdsUtils {
    interface KpAdListener {
        fun onAdLoadFinish(activity: Activity, view: View)
        fun onAdClose()
        fun onAdLoadFail()
        fun onAdShow(aperture: Double)
    }

    /** State of the second splash ad: 1 loaded, 2 failed. */
    var state_kp_2 = 0

    private fun post(block: () -> Unit) { Handler(Looper.getMainLooper()).post(block) }

    fun loadSplashAd1(activity: Activity, container: FrameLayout, listener: KpAdListener, placement: String) =
        post { listener.onAdLoadFail() }

    fun loadSplashAd2(activity: Activity, container: FrameLayout, listener: KpAdListener, placement: String) {
        state_kp_2 = 2
        post { listener.onAdLoadFail() }
    }

    fun showSplashAd1(container: FrameLayout) {}
    fun showSplashAd2(container: FrameLayout) {}

    fun showSplashChain(activity: Activity, container: FrameLayout, onSplashComplete: () -> Unit, splashType: Any?) =
        post(onSplashComplete)
}
