/*
 * Runs a timed signal-boost screen: the background fades from orange to blue, a number counts from
 * 0 to 100 over eight seconds, and four step animations switch to checkmarks at staggered delays.
 * Meanwhile, when banners are enabled and this is not the first launch, a simple ad is loaded and
 * then a video ad is requested. The timerFinished and adShown flags are shared between the count's
 * end listener and the video callbacks, and whichever event comes last calls recordAndStartEnd to
 * open the end screen. onDestroy clears listeners and posted callbacks so none of this fires after
 * the activity is gone.
 */
package com.elravik.freekey.ui.activity.signal

import statusbar.StatusBarHelper
import android.animation.Animator
import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import com.airbnb.lottie.LottieAnimationView
import com.gyf.immersionbar.ImmersionBar
import com.elravik.freekey.AppConfig
import com.elravik.freekey.R
import com.elravik.freekey.event.FunctionJLEvent
import com.elravik.freekey.ui.WQMCommonEndActivity
import com.elravik.freekey.utils.AppPrefs
import com.elravik.freekey.wifiad.RewardAdManager
import com.elravik.freekey.wifiad.SimpleAdManager
import com.elravik.freekey.wifiad.VideoAdManager
import eventbus.EventBusHelper

class WQMSignalStartActivity : AppCompatActivity() {
    val logTag = "SignalStartActivity"
    private lateinit var rootLayout: ConstraintLayout
    private lateinit var backImage: ImageView
    private lateinit var numberText: TextView

    private lateinit var step1Lottie: LottieAnimationView
    private lateinit var step2Lottie: LottieAnimationView
    private lateinit var step3Lottie: LottieAnimationView
    private lateinit var step4Lottie: LottieAnimationView

    /**
     * Set when the eight-second count ends and read by the video callbacks to decide whether they
     * must open the end screen themselves.
     */
    var timerFinished = false
    /**
     * True while a loaded video ad is being shown, so the count's end defers to the ad's close or
     * error callbacks.
     */
    var adShown = false

    private lateinit var adContainer: FrameLayout
    /**
     * All delayed work goes through this one main-looper handler, so onDestroy can cancel it with
     * a single call.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Saves the current time, increments the launch count, then opens WQMCommonEndActivity with
     * result_function 0 and finishes this screen.
     */
    private fun recordAndStartEnd() {
        // Cleared so a video ad that fails or closes after this call does not count and open the
        // end screen a second time.
        timerFinished = false
        AppPrefs.setLastTime(System.currentTimeMillis())
        AppPrefs.setLaunchCount(AppPrefs.getLaunchCount() + 1)
        // With ads active the switch waits 3000 ms on the handler, where onDestroy can still
        // cancel it; otherwise it happens at once.
        if (AppConfig.bannerEnabled && !AppPrefs.isFirstLaunch()) {
            handler.postDelayed({
                val intent = Intent(this, WQMCommonEndActivity::class.java).putExtra("result_function", 0)
                startActivity(intent)
                finish()
            }, 3000L)
        } else {
            val intent = Intent(this, WQMCommonEndActivity::class.java).putExtra("result_function", 0)
            startActivity(intent)
            finish()
        }
    }

    /**
     * Created with the activity rather than in startCountAnimation, so onDestroy can remove its
     * listeners without a null or init check.
     */
    private var countAnimator: ValueAnimator = ValueAnimator.ofInt(0, 100)

    private fun startCountAnimation() {
        countAnimator.duration = 8000L
        // Each frame writes the current integer to numberText, reaching 100 after 8000 ms.
        countAnimator.addUpdateListener { animation: ValueAnimator ->
            val value = animation.animatedValue as Int
            numberText.text = value.toString()
        }
        countAnimator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            // If no video ad is showing the end screen opens now; otherwise showVideoClosed or an
            // ad error opens it later because timerFinished is already true.
            override fun onAnimationEnd(animation: Animator) {
                timerFinished = true
                if (!adShown) {
                    recordAndStartEnd()
                }
            }

            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })
        countAnimator.start()
    }

    private fun startColorAnimation() {
        val fromColor = ResourcesCompat.getColor(resources, R.color.default_orange, null)
        val toColor = ResourcesCompat.getColor(resources, R.color.default_blue, null)
        // ArgbEvaluator blends each color channel, so the background passes through mixed shades
        // over 5000 ms instead of jumping.
        val colorAnimator = ValueAnimator.ofObject(ArgbEvaluator(), fromColor, toColor)
        colorAnimator.duration = 5000L
        colorAnimator.addUpdateListener { animation: ValueAnimator ->
            val color = animation.animatedValue as Int
            rootLayout.setBackgroundColor(color)
        }
        colorAnimator.start()
    }

    private fun bindViews() {
        rootLayout = findViewById<ConstraintLayout>(R.id.signal_start)
        backImage = findViewById<ImageView>(R.id.signal_start_back_img)
        numberText = findViewById<TextView>(R.id.signal_start_tips_number)
        step1Lottie = findViewById<LottieAnimationView>(R.id.signal_start_do_1_lottie)
        step2Lottie = findViewById<LottieAnimationView>(R.id.signal_start_do_2_lottie)
        step3Lottie = findViewById<LottieAnimationView>(R.id.signal_start_do_3_lottie)
        step4Lottie = findViewById<LottieAnimationView>(R.id.signal_start_do_4_lottie)
        adContainer = findViewById<FrameLayout>(R.id.function_container_mine)

        // Top padding equal to the status bar height keeps content clear of the transparent status
        // bar set in onCreate.
        rootLayout.setPadding(
            0,
            StatusBarHelper.getStatusBarHeight(this),
            0,
            0
        )

        // Each step switches from loading to a checkmark one after another
        step1Lottie.setAnimation("lottie/loading_anim.json")
        // The delays are 1150 ms apart (1150, 2300, 3450, 4600), so all four checkmarks appear
        // before the count reaches 100 at 8000 ms.
        handler.postDelayed({
            step1Lottie.setAnimation("lottie/success_checkmark.json")
        }, 1150)
        handler.postDelayed({
            step2Lottie.setAnimation("lottie/success_checkmark.json")
        }, 2300)
        handler.postDelayed({
            step3Lottie.setAnimation("lottie/success_checkmark.json")
        }, 3450)
        handler.postDelayed({
            step4Lottie.setAnimation("lottie/success_checkmark.json")
        }, 4600)
    }

    private fun loadSimpleAd() {
        // Same condition as loadVideoAd and recordAndStartEnd; when false no ad is requested and
        // the count's end alone opens the end screen.
        if (AppConfig.bannerEnabled && !AppPrefs.isFirstLaunch()) {
            SimpleAdManager.attach(this, object : SimpleAdManager.SimpleAdListener {
                // Both outcomes go on to request the video ad, so a banner failure does not block
                // it.
                override fun onSuccess() {
                    Log.e(logTag, "${logTag} loadSimpleAd onSuccess")
                    SimpleAdManager.show(adContainer, this@WQMSignalStartActivity)
                    loadVideoAd()
                }

                override fun onError() {
                    Log.e(logTag, "${logTag} loadSimpleAd onError")
                    loadVideoAd()
                }
            })
            SimpleAdManager.load("")
        }
    }

    fun loadVideoAd() {
        if (AppConfig.bannerEnabled && !AppPrefs.isFirstLaunch()) {
            VideoAdManager.load(this, object : VideoAdManager.VideoAdListener {
                override fun onSuccess() {
                    // Set before showing, so if the count ends during the ad its end listener
                    // leaves the switch to showVideoClosed.
                    adShown = true
                    Log.e(logTag, "${logTag} onSuccess isShowCp:${adShown}")
                    VideoAdManager.show(this@WQMSignalStartActivity)
                }

                // After a failed load nothing else would open the end screen once the count has
                // already finished, so it is opened here.
                override fun onError() {
                    Log.e(logTag, "${logTag} onError")
                    adShown = false
                    if (timerFinished) {
                        recordAndStartEnd()
                    }
                }

                override fun onShowError() {
                    adShown = false
                    if (timerFinished) {
                        recordAndStartEnd()
                    }
                }

                // While the count is still running, clearing adShown lets its end listener open
                // the end screen when it reaches 100.
                override fun showVideoClosed() {
                    if (timerFinished) {
                        recordAndStartEnd()
                    } else {
                        adShown = false
                    }
                }
            })
            // A new load is requested only when VideoAdManager.isReady() returns false.
            if (!VideoAdManager.isReady()) {
                VideoAdManager.load("")
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_signal_start)

        // Sets the shared AppConfig.channelName to this screen's fixed text.
        AppConfig.channelName = "\u6b63\u5728\u63d0\u5347\u4fe1\u606f\u5f3a\u5ea6"

        ImmersionBar.with(this)
            .transparentStatusBar()
            .transparentNavigationBar()
            .init()

        bindViews()
        startColorAnimation()
        startCountAnimation();
        // In auto-refresh mode the back arrow is hidden and onKeyDown also blocks the back key.
        if (AppConfig.autoRefresh) {
            backImage.visibility = View.GONE
        }
        // Hands RESULT_OK with an empty intent back to the caller.
        backImage.setOnClickListener { v: View? ->
            setResult(RESULT_OK, Intent())
            finish()
        }

        // bannerEnabled is refreshed from AppPrefs.getIsOriginal() only on this path, before
        // loadSimpleAd reads it. A shortcut_type starting with "1", such as "1a", loads and shows
        // a reward ad; null, empty or "2" posts FunctionJLEvent(1) instead.
        if (!RewardAdManager.isReady()) {
            val shortcutType = intent.getStringExtra("shortcut_type")
            AppConfig.bannerEnabled = AppPrefs.getIsOriginal()
            if (!TextUtils.isEmpty(shortcutType) && shortcutType!!.startsWith("1")) {
                RewardAdManager.load(EmptyRewardListener(), this@WQMSignalStartActivity)
                RewardAdManager.show()
            } else {
                EventBusHelper.getInstance().post(FunctionJLEvent(1))
            }
        }
        loadSimpleAd()
    }

    /**
     * Every callback is a no-op, so the reward ad's outcome has no effect on this screen's flow.
     */
    private class EmptyRewardListener : RewardAdManager.RewardAdListener {
        override fun onLoadSuccess() {}
        override fun onLoadError() {}
        override fun onShowError() {

        }
        override fun showVideoClosed() {
        }

        override fun onEarnRewards() {
        }
    }

    override fun onDestroy() {
        // Removing the listeners and the posted callbacks stops the count's end listener and the
        // delayed switch from opening the end screen after destruction.
        countAnimator.removeAllListeners()
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Returning false without calling super skips the default handling for this back key
        // press.
        if (keyCode == KeyEvent.KEYCODE_BACK && AppConfig.autoRefresh) {
            return false
        }
        return super.onKeyDown(keyCode, event)
    }
}
