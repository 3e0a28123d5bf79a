/*
 * Runs an eight-second 0-to-100 progress count and a five-second background colour fade, then
 * opens WQMCommonEndActivity with result_function 6 and finishes. When banner ads are enabled and
 * AppPrefs.getIsShTag() is false, it also loads a simple ad into functionContainer and then
 * requests a video ad. The progress end listener and the video callbacks share animationEnded and
 * showCp, and each calls proceedToNext only once the other side is done. openNextPage waits three
 * seconds before leaving when ads are active; otherwise it leaves at once.
 */
package com.elravik.freekey.ui.activity.safe

import statusbar.StatusBarHelper
import android.animation.Animator
import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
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
import eventbus.EventBusHelper

class WQMSafeStartActivity : AppCompatActivity() {
    /**
     * Kept as a field so onDestroy can strip its listeners while it may still be running.
     */
    private val progressAnimator: ValueAnimator = ValueAnimator.ofInt(0, 100)
    /**
     * Runs on the main looper; it holds only the delayed end-page post, which onDestroy clears.
     */
    private val handler = Handler(Looper.getMainLooper())

    private lateinit var constraintLayout: ConstraintLayout
    private lateinit var backImageView: ImageView
    private lateinit var numberTextView: TextView
    private lateinit var tipTextView: TextView
    private lateinit var functionContainer: FrameLayout
    /**
     * True from a video ad's onSuccess until it closes or fails; while it is true, the end of the
     * progress animation does not leave the screen.
     */
    var showCp = false
    val logTag = "SafeStartActivity"
    /**
     * Set by the progress end listener and cleared again in openNextPage.
     */
    var animationEnded = false

    /**
     * Requests a video ad whether the banner loads or fails, so the video request never depends on
     * the banner succeeding.
     */
    private fun loadSimpleAd() {
        if (!AppConfig.bannerEnabled || AppPrefs.getIsShTag()) {
            return
        }
        SimpleAdManager.loadAd(this, object : SimpleAdManager.SimpleAdListener {
            override fun onError() {
                Log.e(logTag, "SafeStartActivity loadSimpleAd onError")
                loadVideoAd()
            }

            override fun onSuccess() {
                Log.e(logTag, "SafeStartActivity loadSimpleAd onSuccess")
                SimpleAdManager.show(functionContainer, this@WQMSafeStartActivity)
                loadVideoAd()
            }
        })
        SimpleAdManager.requestAd("")
    }

    fun loadVideoAd() {
        if (!AppConfig.bannerEnabled || AppPrefs.getIsShTag()) {
            return
        }
        VideoAdManager.loadAd(this, object : VideoAdManager.VideoAdListener {
            override fun onSuccess() {
                // Set before show so that an animation ending during playback leaves navigation to
                // showVideoClosed.
                showCp = true
                Log.e(logTag, "SafeStartActivity onSuccess isShowCp:$showCp")
                VideoAdManager.show(this@WQMSafeStartActivity)
            }

            // If the count already finished, this callback performs the navigation the end
            // listener skipped; otherwise it clears the flag so the coming onAnimationEnd proceeds
            // by itself.
            override fun showVideoClosed() {
                if (animationEnded) {
                    proceedToNext(this@WQMSafeStartActivity)
                } else {
                    showCp = false
                }
            }

            // A failed load clears the flag, so whichever event comes later (this one or the
            // animation end) moves on.
            override fun onError() {
                Log.e(logTag, "SafeStartActivity onError")
                showCp = false
                if (animationEnded) {
                    proceedToNext(this@WQMSafeStartActivity)
                }
            }

            override fun onShowError() {
                showCp = false
                if (animationEnded) {
                    proceedToNext(this@WQMSafeStartActivity)
                }
            }

        })
        if (!VideoAdManager.isReady()) {
            VideoAdManager.showAd("")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_safe_start)
        AppConfig.channelName = "正在优化网络环境"
        ImmersionBar.with(this)
            .transparentStatusBar()
            .transparentNavigationBar()
            .init()
        // Must run before both animations start, because their update listeners write to
        // constraintLayout and numberTextView.
        bindViews()
        startColorAnimation()
        startProgressAnimation()
        // With autoRefresh set, the back image is hidden and onKeyDown ignores Back, so the user
        // cannot leave during the count.
        if(AppConfig.autoRefresh){
            backImageView.visibility = View.GONE
        }
        backImageView.setOnClickListener {
            setResult(RESULT_OK, Intent())
            finish()
        }
        // Posts FunctionJLEvent(1) only while the reward ad reports it is not ready.
        if (!RewardAdManager.isRewardReady()) {
            EventBusHelper.getEventBus().post(FunctionJLEvent(1))
        }
        loadSimpleAd()
    }

    private fun openNextPage() {
        // Cleared so a video ad that fails or closes after this call does not start the end page
        // a second time.
        animationEnded = false
        // With ads active, leaving is delayed 3000 ms; onDestroy removes this post if the activity
        // dies first.
        if (AppConfig.bannerEnabled && !AppPrefs.getIsShTag()) {
            handler.postDelayed({
                openEndPage(this@WQMSafeStartActivity)
            }, 3000)
        } else {
            startActivity(
                Intent(
                    this,
                    WQMCommonEndActivity::class.java
                ).putExtra("result_function", 6)
            )
            finish()
        }
    }

    private fun bindViews() {
        constraintLayout = findViewById(R.id.safe_start)
        backImageView = findViewById(R.id.safe_start_back_img)
        numberTextView = findViewById(R.id.safe_start_tips_number)
        tipTextView = findViewById(R.id.safe_start_tips_tips)
        functionContainer = findViewById(R.id.function_container_mine)
        // Top padding equal to the status bar height keeps content below the bar that ImmersionBar
        // made transparent.
        constraintLayout.setPadding(0, StatusBarHelper.getStatusBarHeight(this), 0, 0)

        // safe_start_do is hidden whenever ads are disabled or the prefs flag is set.
        if(AppConfig.bannerEnabled && !AppPrefs.getIsShTag()){
        }else{
            val safeStartDo = findViewById<LinearLayout>(R.id.safe_start_do)
            safeStartDo.visibility = View.GONE
        }
    }


    private fun startColorAnimation() {
        val startColor =
            ResourcesCompat.getColor(resources, R.color.default_orange, null)
        val endColor = ResourcesCompat.getColor(resources, R.color.default_blue, null)
        val colorAnimator = ValueAnimator.ofObject(ArgbEvaluator(), startColor, endColor)
        // At 5000 ms against the 8000 ms count, the background reaches the blue end colour three
        // seconds before the number reaches 100.
        colorAnimator.duration = 5000

        colorAnimator.addUpdateListener { animation ->
            val animatedValue = animation.animatedValue as Int
            constraintLayout.setBackgroundColor(animatedValue)
        }
        colorAnimator.start()
    }


    private fun startProgressAnimation() {
        progressAnimator.duration = 8000
        // Averages about 80 ms per integer over 8000 ms; the tip text changes only on an update
        // whose value equals exactly 50.
        progressAnimator.addUpdateListener { animation ->
            val animatedValue = animation.animatedValue as Int
            numberTextView.text = "$animatedValue"
            if (animatedValue == 50) {
                tipTextView.text = "已清除4项网络安全隐患"
            }
        }
        progressAnimator.addListener(object : Animator.AnimatorListener {
            // Fires once after reaching 100; if a video is still pending, navigation waits for its
            // close or error callback.
            override fun onAnimationEnd(animator: Animator) {
                animationEnded = true
                if (!showCp) {
                    proceedToNext(this@WQMSafeStartActivity)
                }
            }

            override fun onAnimationCancel(animation: Animator) {

            }

            override fun onAnimationRepeat(animation: Animator) {

            }

            override fun onAnimationStart(animation: Animator) {

            }
        })
        progressAnimator.start()
    }

    override fun onDestroy() {
        // Removes the end listener and the posted callback so neither a still-running animator
        // nor the delay can reach the end page from a destroyed activity.
        progressAnimator.removeAllListeners()
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    companion object {
        /**
         * Shared entry for the end listener and the video callbacks, which all pass this activity.
         */
        fun proceedToNext(activity: WQMSafeStartActivity) {
            activity.openNextPage()
        }

        /**
         * Starts the end page with result_function 6 and finishes this activity so it drops off
         * the back stack.
         */
        private fun openEndPage(activity: WQMSafeStartActivity) {
            activity.startActivity(
                Intent(
                    activity,
                    WQMCommonEndActivity::class.java
                ).putExtra("result_function", 6)
            )
            activity.finish()
        }
    }

    /**
     * Skips the superclass handling of Back while autoRefresh is set; every other key, and Back
     * otherwise, gets default handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        //是否刷新
        if (keyCode == KeyEvent.KEYCODE_BACK && AppConfig.autoRefresh) {
            return false
        }
        return super.onKeyDown(keyCode, event)
    }
}
