/*
 * Runs a timed screen that counts from 0 to MAX_COUNT while fading the background, then opens
 * WQMCommonEndActivity with result_function 4. When AppConfig.bannerEnabled is true and
 * AppPrefs.getIsShTag() is false, it also loads a simple ad into functionContainer and then a
 * video ad. The flags showCp and finishOnClose decide whether the count end or a video ad callback
 * moves on to the end screen. onCreate binds the views before starting both animations, and
 * onDestroy detaches the count listeners and any pending delayed switch.
 */
package com.elravik.freekey.ui.activity.monitor

import statusbar.StatusBarHelper
import android.animation.Animator
import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import com.gyf.immersionbar.ImmersionBar
import com.elravik.freekey.AppConfig
import com.elravik.freekey.R
import com.elravik.freekey.event.FunctionJLEvent
import com.elravik.freekey.ui.WQMCommonEndActivity
import com.elravik.freekey.utils.AppPrefs
import com.elravik.freekey.wifiad.RewardAdManager
import com.elravik.freekey.wifiad.SimpleAdManager
import com.elravik.freekey.wifiad.VideoAdManager

class WQMMonitorStartActivity : AppCompatActivity(){

    private lateinit var constraintLayout: ConstraintLayout
    private lateinit var backImageView: ImageView
    private lateinit var numberTextView: TextView
    private lateinit var functionContainer: FrameLayout

    /**
     * True while a loaded video ad is showing; while it is true, the end of the count leaves the
     * switch to the ad's close or error callbacks.
     */
    var showCp: Boolean = false
    /**
     * Set once the count finishes; video ad callbacks that arrive while it is true go to the end
     * screen instead of only clearing showCp.
     */
    var finishOnClose: Boolean = false

    val TAG = "MonitorStartActivity"

    /**
     * Created with the activity but started only by startCountAnimation.
     */
    private val countAnimator = ValueAnimator.ofInt(0, MAX_COUNT)
    /**
     * Main-looper handler for the delayed switch, so the Runnable runs on the UI thread and
     * onDestroy can clear it.
     */
    private val handler = Handler(Looper.getMainLooper())

    private fun goToEnd() {
        // Cleared so a video ad that fails or closes after this call does not lead to the end
        // screen a second time.
        finishOnClose = false
        // With ads off the switch is immediate; otherwise it waits 3000 ms, so a count ending at
        // 8000 ms opens the end screen at about 11000 ms.
        if (!AppConfig.bannerEnabled || AppPrefs.getIsShTag()) {
            startActivity(
                Intent(this, WQMCommonEndActivity::class.java)
                    .putExtra("result_function", 4)
            )
            finish()
        } else {
            handler.postDelayed(
                Runnable {
                    startActivity(
                        Intent(this, WQMCommonEndActivity::class.java)
                            .putExtra("result_function", 4)
                    )
                    finish()
                }
                , 3000)
        }
    }

    /**
     * Shows each value in numberTextView; 100 steps over 8000 ms averages one step every 80 ms.
     */
    private fun startCountAnimation() {
        countAnimator.duration = COUNT_ANIM_DURING
        countAnimator.addUpdateListener {
            val currentCount: Int = it.animatedValue as Int
            numberTextView.text = currentCount.toString()
        }
        countAnimator.addListener(object : Animator.AnimatorListener{
            override fun onAnimationRepeat(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
                // Set before the check so that a video ad already showing sees it when it closes
                // or fails and moves on by itself.
                finishOnClose = true
                // With no video ad showing, the count end is the trigger.
                if (!showCp) {
                    goToEnd()
                }
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationStart(animation: Animator) {
            }

        })
        countAnimator.start()
    }

    private fun startBackgroundAnimation() {
        // The fade runs from default_orange to default_blue over BG_ANIM_DURING.
        val orange = ResourcesCompat.getColor(resources, R.color.default_orange, null)
        val blue = ResourcesCompat.getColor(resources, R.color.default_blue, null)
        // ArgbEvaluator blends each color channel separately, so the frames in between are mixed
        // colors.
        val colorAnimator: ValueAnimator = ValueAnimator.ofObject(ArgbEvaluator(), orange, blue)
        colorAnimator.duration = BG_ANIM_DURING
        colorAnimator.addUpdateListener {
            val currentValue: Int = it.animatedValue as Int
            constraintLayout.setBackgroundColor(currentValue)
        }
        colorAnimator.start()
    }

    private fun loadSimpleAd() {
        // Same ads-off condition as goToEnd and initViews, so with ads off nothing is loaded.
        if (!AppConfig.bannerEnabled || AppPrefs.getIsShTag()) {

        } else {
            SimpleAdManager.load(
                this,
                object : SimpleAdManager.SimpleAdListener {
                    override fun onError() {
                        Log.e(TAG, "MonitorStartActivity loadSimpleAd onError")
                        // Both outcomes of the simple ad go on to the video ad, so a failed simple
                        // ad does not stop the video attempt.
                        loadVideoAd()
                    }

                    override fun onSuccess() {
                        Log.e(TAG, "MonitorStartActivity loadSimpleAd onSuccess")
                        SimpleAdManager.showIn(functionContainer, this@WQMMonitorStartActivity)
                        loadVideoAd()
                    }

                }
            )
            SimpleAdManager.show("")
        }
    }

    /**
     * Must run before the animations start, because their update listeners write to
     * constraintLayout and numberTextView. The top padding equals the status bar height because
     * onCreate makes the bar transparent.
     */
    private fun initViews() {
        constraintLayout = findViewById(R.id.monitor_start)
        backImageView = findViewById(R.id.monitor_start_back_img)
        numberTextView = findViewById(R.id.monitor_start_tips_number)
        functionContainer = findViewById(R.id.function_container_mine)

        constraintLayout.setPadding(0, StatusBarHelper.getStatusBarHeight(this), 0, 0)

        if (!AppConfig.bannerEnabled || AppPrefs.getIsShTag()) {
            findViewById<ScrollView>(R.id.monitor_start_do).visibility = View.GONE
        }
    }

    /**
     * Called from both simple ad callbacks.
     */
    fun loadVideoAd() {
        if (!AppConfig.bannerEnabled || AppPrefs.getIsShTag()) {

        } else {
            VideoAdManager.load(this, object : VideoAdManager.VideoAdListener {
                override fun onError() {
                    Log.e(TAG, "MonitorStartActivity onError")
                    showCp = false
                    // A failure before the count ends only clears showCp, so onAnimationEnd later
                    // does the switch. After the count ends, it moves on at once.
                    if (finishOnClose) {
                        goToEnd()
                    }
                }

                override fun onSuccess() {
                    // Set before playing so that a count ending during playback waits for
                    // showVideoClosed instead of leaving in the middle of the ad.
                    showCp = true
                    Log.e(TAG, "MonitorStartActivity onSuccess isShowCp:${showCp}")
                    VideoAdManager.playVideo(this@WQMMonitorStartActivity)
                }

                // If the count ended at 8000 ms while the ad played, closing it calls goToEnd. If
                // the ad closes before the count ends, showCp is reset and onAnimationEnd switches
                // later.
                override fun showVideoClosed() {
                    if (finishOnClose) {
                        goToEnd()
                    } else {
                        showCp = false
                    }
                }

                override fun onShowError() {
                    showCp = false
                    if (finishOnClose) {
                        goToEnd()
                    }
                }

            })
            if(!VideoAdManager.isReady()){
                VideoAdManager.show("")
            }

        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_monitor_start)
        AppConfig.channelName = "流量消耗情况分析中"

        ImmersionBar.with(this).transparentStatusBar().transparentNavigationBar().init()
        initViews()

        startBackgroundAnimation()
        startCountAnimation()

        // Back returns RESULT_OK with an empty Intent and skips the end screen.
        backImageView.setOnClickListener {
            setResult(Activity.RESULT_OK, Intent())
            finish()
        }

        // Posts FunctionJLEvent(1) through EventBusHelper only when RewardAdManager reports no ad
        // ready.
        if (!RewardAdManager.isReady()) {
            eventbus.EventBusHelper.getInstance().post(FunctionJLEvent(1))
        }

        // Runs after initViews, because a successful load places the ad in functionContainer.
        loadSimpleAd()

    }

    override fun onDestroy() {
        // Drops the end listener and the posted switch so neither a count still running after
        // destroy nor the delay can start the end screen from a finished activity.
        countAnimator.removeAllListeners()
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    /**
     * Durations are in milliseconds, so the color fade ends 3000 ms before the count does.
     */
    companion object {
        const val MAX_COUNT = 100
        const val COUNT_ANIM_DURING = 8000L
        const val BG_ANIM_DURING = 5000L
    }

}
