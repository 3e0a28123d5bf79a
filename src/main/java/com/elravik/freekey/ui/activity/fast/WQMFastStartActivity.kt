/*
 * Runs a timed progress screen in which a number counts from 0 to 100 over eight seconds, the
 * background fades from orange to blue, and four step animations switch to a checkmark one after
 * another, while a banner ad and then a video ad may be loaded. Two flags coordinate navigation:
 * animationFinished is set when the counter ends, and adShown is set while a video ad is up.
 * Whichever of the counter end or the video's close or failure comes last calls openEndPage, which
 * starts the end activity and finishes this one.
 */
package com.elravik.freekey.ui.activity.fast

import statusbar.StatusBarHelper
import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.content.Intent
import android.os.Bundle
import android.util.Log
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

class WQMFastStartActivity : AppCompatActivity() {
    val logTag = "FastStartActivity"
    /**
     * Kept as a field so onDestroy can strip its listeners and cancel it.
     */
    private val numberAnimator = ValueAnimator.ofInt(0, 100)
    /**
     * Bound to the main looper so every delayed step runs on the UI thread, and all of them can be
     * dropped at once in onDestroy.
     */
    private val handler = android.os.Handler(android.os.Looper.getMainLooper())

    private lateinit var rootLayout: ConstraintLayout
    private lateinit var backImageView: ImageView
    private lateinit var numberTextView: TextView
    private lateinit var wifiTextView: TextView
    private lateinit var step1Lottie: LottieAnimationView
    private lateinit var step2Lottie: LottieAnimationView
    private lateinit var step3Lottie: LottieAnimationView
    private lateinit var step4Lottie: LottieAnimationView
    private lateinit var adContainer: FrameLayout

    /**
     * Set only by the counter's end and cleared by openEndPage, so it stays true only while
     * navigation is waiting on a video ad.
     */
    var animationFinished = false
    /**
     * True from a video ad's successful load until it closes or fails to show; while true, the
     * counter's end does not navigate.
     */
    var adShown = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fast_start)
        AppConfig.channelName = "正在加速网络"
        ImmersionBar.with(this).transparentStatusBar().transparentNavigationBar().init()
        
        // Must run before the animations start, because their update listeners write to the
        // lateinit rootLayout and numberTextView.
        bindViews()
        startColorAnimation()
        startNumberAnimation()
        // With autoRefresh on, the back arrow is hidden and onKeyDown swallows the back key, so
        // the screen can only be left through openEndPage.
        if (AppConfig.autoRefresh) {
            backImageView.visibility = View.GONE
        }
        backImageView.setOnClickListener {
            setResult(RESULT_OK, Intent())
            finish()
        }
        
        // The event is posted only when RewardAdManager reports that no reward has been granted.
        if (!RewardAdManager.isRewardGranted()) {
            EventBusHelper.getInstance().post(FunctionJLEvent(1))
        }
        
        // The video ad is requested only after the banner load reports success or error, since
        // both callbacks call loadVideoAd.
        loadSimpleAd()
    }

    private fun bindViews() {
        rootLayout = findViewById(R.id.fast_start)
        backImageView = findViewById(R.id.fast_start_back_img)
        numberTextView = findViewById(R.id.fast_start_do_num)
        wifiTextView = findViewById(R.id.fast_start_do_wifi)
        step1Lottie = findViewById(R.id.fast_start_do_1_lottie)
        step2Lottie = findViewById(R.id.fast_start_do_2_lottie)
        step3Lottie = findViewById(R.id.fast_start_do_3_lottie)
        step4Lottie = findViewById(R.id.fast_start_do_4_lottie)
        adContainer = findViewById(R.id.function_container_mine)
        
        // 设置状态栏Padding
        val statusBarHeight = StatusBarHelper.getStatusBarHeight(this)
        // The status bar was made transparent above, so without this padding the content would
        // draw beneath it.
        rootLayout.setPadding(0, statusBarHeight, 0, 0)
        
        // 初始化Lottie动画
        step1Lottie.setAnimation("lottie/loading_anim.json")
        
        // 延迟替换为checkmark
        handler.postDelayed({
            // The steps flip at multiples of 1150 ms (1150, 2300, 3450, 4600), so the last
            // checkmark appears about 0.4 s before the 5 s colour fade ends and well before the 8
            // s counter finishes.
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

    private fun startColorAnimation() {
        val orangeColor = ResourcesCompat.getColor(resources, R.color.default_orange, null)
        val blueColor = ResourcesCompat.getColor(resources, R.color.default_blue, null)
        // ArgbEvaluator blends each colour channel separately, so the background passes through
        // mixed shades rather than jumping between the two colours.
        val animator = ValueAnimator.ofObject(ArgbEvaluator(), orangeColor, blueColor)
        animator.duration = 5000
        animator.addUpdateListener { animation ->
            val animatedValue = animation.animatedValue as Int
            rootLayout.setBackgroundColor(animatedValue)
        }
        animator.start()
    }

    private fun startNumberAnimation() {
        // Over 8000 ms the value steps from 0 to 100 under the default accelerate-decelerate
        // interpolator, so it moves slowly at both ends and fastest in the middle.
        numberAnimator.duration = 8000
        numberAnimator.addUpdateListener { animator ->
            val value = animator.animatedValue as Int
            numberTextView.text = value.toString()
        }
        numberAnimator.addListener(object : android.animation.Animator.AnimatorListener {
            override fun onAnimationStart(animation: android.animation.Animator) {}
            override fun onAnimationEnd(animation: android.animation.Animator) {
                animationFinished = true
                // If a video ad is showing, navigation is left to showVideoClosed or the error
                // handlers.
                if (!adShown) {
                    openEndPage()
                }
            }
            override fun onAnimationCancel(animation: android.animation.Animator) {}
            override fun onAnimationRepeat(animation: android.animation.Animator) {}
        })
        numberAnimator.start()
    }

    private fun loadSimpleAd() {
        // With banners off or ads disabled, nothing is loaded and the counter's end alone drives
        // navigation.
        if (!AppConfig.bannerEnabled || AppPrefs.isAdDisabled()) {
            return
        }
        SimpleAdManager.load(this, object:
            SimpleAdManager.SimpleAdListener {
            override fun onSuccess() {
                Log.e(logTag, "FastStartActivity loadSimpleAd onSuccess")
                SimpleAdManager.showAd(adContainer, this@WQMFastStartActivity)
                loadVideoAd()
            }

            override fun onError() {
                Log.e(logTag, "FastStartActivity loadSimpleAd onError")
                loadVideoAd()
            }
        })
        SimpleAdManager.requestAd("")
    }

    fun loadVideoAd() {
        if (!AppConfig.bannerEnabled || AppPrefs.isAdDisabled()) {
            return
        }
        VideoAdManager.loadAd(this, object:
            VideoAdManager.VideoAdListener {
            override fun onSuccess() {
                // Set before showAd so that a counter ending during the ad defers to the ad's
                // close.
                adShown = true
                Log.e(logTag, "FastStartActivity onSuccess isShowCp:$adShown")
                VideoAdManager.showAd(this@WQMFastStartActivity)
            }

            override fun onError() {
                Log.e(logTag, "FastStartActivity onError")
                adShown = false
                // Because openEndPage clears animationFinished, it can only still be true here if
                // the counter ended while adShown was true, which makes this handler the one that
                // navigates.
                if (animationFinished) {
                    openEndPage()
                }
            }

            override fun showVideoClosed() {
                if (animationFinished) {
                    openEndPage()
                }else{
                    // Clearing adShown lets the counter's later end open the end page itself.
                    adShown = false
                }
            }

            override fun onShowError() {
                adShown = false
                if (animationFinished) {
                    openEndPage()
                }
            }
        })
        // A new request is made only when isReady reports no ad is ready.
        if (!VideoAdManager.isReady()) {
            VideoAdManager.requestAd("")
        }
    }

    private fun openEndPage() {
        // Cleared so a video ad that fails or closes after this call does not open the end page
        // a second time.
        animationFinished = false
        // Without ads, the end page opens at once. With ads, it opens 3000 ms later, so a counter
        // ending at 8 s with no video showing leads to the end page at about 11 s.
        if (!AppConfig.bannerEnabled || AppPrefs.isAdDisabled()) {
            val intent = Intent(this, WQMCommonEndActivity::class.java)
                .putExtra("result_function", 3)
            startActivity(intent)
            finish()
            return
        }
        // 广告开启时延迟 3 秒后跳转
        handler.postDelayed({
            val intent = Intent(this, WQMCommonEndActivity::class.java)
                .putExtra("result_function", 3)
            startActivity(intent)
            finish()
        }, 3000)
    }

    override fun onKeyDown(keyCode: Int, event: android.view.KeyEvent?): Boolean {
        if (keyCode == android.view.KeyEvent.KEYCODE_BACK && AppConfig.autoRefresh) {
            // Returning false skips super, so the default handling of the back key does not run
            // while autoRefresh is on.
            return false
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onDestroy() {
        // Dropping the listeners and the posted callbacks stops the still-running animator and the
        // delayed steps from updating destroyed views or opening the end page after this screen
        // is gone.
        numberAnimator.removeAllListeners()
        numberAnimator.cancel()
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }
}
