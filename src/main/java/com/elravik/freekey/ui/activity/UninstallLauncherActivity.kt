package com.elravik.freekey.ui.activity

import app.launch.UninstallShortcut
import analytics.AnalyticsHelper
import review.ReviewState

import android.animation.ValueAnimator
import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.widget.FrameLayout

import com.airbnb.lottie.LottieAnimationView
import com.elravik.freekey.APP
import com.elravik.freekey.AppConfig
import com.elravik.freekey.R
import com.elravik.freekey.base.BaseActivity
import com.elravik.freekey.utils.SettingsStore
import com.zalsalin.jdvda.helper.DJAdsUtils

class UninstallLauncherActivity : BaseActivity() {

    companion object {
        private const val FALLBACK_TIMEOUT_MS = 16000L
        private const val KP1_TIMEOUT_MS = 8000L
        private const val CHECK_DELAY_MS = 4000L
    }

    private var finished = false
    private var adDismissed = false
    private lateinit var splashAdContainer: FrameLayout
    private lateinit var loadingAnimationView: LottieAnimationView
    private val handler = Handler(Looper.getMainLooper())
    private var position = -1

    // Gives up when the first splash ad does not load in time
    private val kp1TimeoutRunnable = Runnable { finishSplash() }
    // Leaves the screen when no ad has been shown at all
    private val fallbackRunnable = Runnable { finishSplash() }

    override fun getLayoutId(): Int = R.layout.activity_uninstall_splash

    override fun initView(view: View, savedInstanceState: Bundle?) {
        loadingAnimationView = findViewById(R.id.loading_animation_view)
        splashAdContainer = findViewById(R.id.splash_ad_container)
        position = intent?.getIntExtra("position", -1) ?: -1

        AppConfig.isShowAd = SettingsStore.getIsOriginal()
        AnalyticsHelper.isSplashEnabled = AppConfig.isShowAd
        APP.initSdk()

        showLoadingAnimation()
        handler.postDelayed(fallbackRunnable, FALLBACK_TIMEOUT_MS)
        handler.postDelayed({ onDelayedCheck() }, CHECK_DELAY_MS)
    }

    override fun onDestroy() {
        handler.removeCallbacksAndMessages(null)
        if (::loadingAnimationView.isInitialized) {
            loadingAnimationView.cancelAnimation()
        }
        super.onDestroy()
    }

    private fun showLoadingAnimation() {
        splashAdContainer.visibility = View.GONE
        val hasLottie = runCatching {
            assets.open("lottie_qlj/rubbish_scan2/data.json").close()
            true
        }.getOrDefault(false)
        if (!hasLottie) {
            loadingAnimationView.visibility = View.GONE
            return
        }
        loadingAnimationView.visibility = View.VISIBLE
        loadingAnimationView.imageAssetsFolder = "lottie_qlj/rubbish_scan2/images"
        loadingAnimationView.setAnimation("lottie_qlj/rubbish_scan2/data.json")
        loadingAnimationView.repeatCount = ValueAnimator.INFINITE
        loadingAnimationView.playAnimation()
    }

    private fun hideLoadingAnimation() {
        handler.removeCallbacks(fallbackRunnable)
        loadingAnimationView.cancelAnimation()
        loadingAnimationView.visibility = View.GONE
        splashAdContainer.visibility = View.VISIBLE
    }

    private fun finishSplash() {
        if (finished) return
        finished = true
        handler.removeCallbacks(kp1TimeoutRunnable)
        handler.removeCallbacks(fallbackRunnable)
        loadingAnimationView.cancelAnimation()
        splashAdContainer.removeAllViews()
        UninstallShortcut.uninstallApp(this)
        finish()
    }

    private fun onDelayedCheck() {
        if (finished) return
        Log.e("zymzym", "${AppConfig.isShowAd},${SettingsStore.getDeviceMarker()}")
        if (!AppConfig.isShowAd || ReviewState.shtag()) return
        loadKp1Ad()
    }

    private fun loadKp1Ad() {
        handler.postDelayed(kp1TimeoutRunnable, KP1_TIMEOUT_MS)
        DJAdsUtils.loadSplashAd1(this, splashAdContainer, object : DJAdsUtils.KpAdListener {
            override fun onAdLoadFinish(activity: Activity, view: View) {
                if (finished) return
                handler.removeCallbacks(kp1TimeoutRunnable)
                hideLoadingAnimation()
                Log.e("zymzym", "show kp1")
                DJAdsUtils.showSplashAd1(splashAdContainer)
            }

            override fun onAdClose() {
                adDismissed = true
                showSplashAdOrFinish()
            }

            override fun onAdLoadFail() {
                adDismissed = true
                showSplashAdOrFinish()
                Log.e("zymzym", "fail kp1")
            }

            override fun onAdShow(aperture: Double) {
                if (shouldShowAd(aperture)) {
                    loadKp2Ad()
                }
            }
        }, getAdPlacementName())
    }

    private fun loadKp2Ad() {
        DJAdsUtils.loadSplashAd2(this, splashAdContainer, object : DJAdsUtils.KpAdListener {
            override fun onAdLoadFinish(activity: Activity, view: View) {
                if (adDismissed) showSplashAdOrFinish()
            }

            override fun onAdClose() {
                finishSplash()
            }

            override fun onAdShow(aperture: Double) = Unit

            override fun onAdLoadFail() {
                if (adDismissed) finishSplash()
            }
        }, getAdPlacementName())
    }

    private fun showSplashAdOrFinish() {
        if (finished) return
        when (DJAdsUtils.state_kp_2) {
            1 -> {
                handler.removeCallbacks(kp1TimeoutRunnable)
                hideLoadingAnimation()
                Log.e("zymzym", "show kp2")
                DJAdsUtils.showSplashAd2(splashAdContainer)
            }
            2 -> finishSplash()
            else -> finishSplash()
        }
    }

    private fun shouldShowAd(aperture: Double): Boolean =
        AppConfig.isShowAd && !ReviewState.shtag() &&
            SettingsStore.getFlagValue() != "0" && aperture >= SettingsStore.getAdThreshold()

    private fun getAdPlacementName(): String = "开屏-卸载"
}
