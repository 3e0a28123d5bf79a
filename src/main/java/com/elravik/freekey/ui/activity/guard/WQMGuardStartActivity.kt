/*
 * Runs a timed start-up screen that counts from 0 to 100 over eight seconds, fades the background
 * from default_orange to default_blue, switches four step animations to a checkmark, and then
 * opens WQMCommonEndActivity. When banners are enabled and the user is not ad-free, it first loads
 * a simple ad into functionContainer and then a video ad. Two flags decide who moves on. The
 * counter's end moves on only if no video is showing, and the video callbacks move on only if the
 * counter has already ended. All delayed work runs on one main-thread Handler whose callbacks are
 * cleared in onDestroy.
 */
package com.elravik.freekey.ui.activity.guard

import statusbar.StatusBarHelper
import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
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

class WQMGuardStartActivity : AppCompatActivity() {

    /**
     * Log tag used by the ad callbacks below.
     */
    val tag = "GuardStartActivity"

    // 数字动画
    private var numberAnimator = ValueAnimator.ofInt(0, 100)
    /**
     * This one main-looper handler is shared by the step switches and the delayed end-page start,
     * so onDestroy can cancel all of them with a single call.
     */
    private val handler = Handler(Looper.getMainLooper())

    private lateinit var backImageView: ImageView
    private lateinit var rootLayout: ConstraintLayout

    /**
     * Set when the 0-to-100 count finishes and cleared again by proceedToEnd. The video callbacks
     * read it to decide whether they must start the end page themselves.
     */
    var animationEnded = false

    private lateinit var numberText: TextView
    private lateinit var functionContainer: FrameLayout
    private lateinit var step1Lottie: LottieAnimationView
    private lateinit var step2Lottie: LottieAnimationView
    private lateinit var step3Lottie: LottieAnimationView
    private lateinit var step4Lottie: LottieAnimationView

    /**
     * True while a video ad is being shown. While it is true, the counter's end leaves the move to
     * the end page to the video close or error callbacks.
     */
    var showCp: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_guard_start)
        AppConfig.channelName = "WiFi保镖启动中"
        //沉浸式状态栏
        ImmersionBar.with(this).transparentStatusBar().transparentNavigationBar().init()

        // Views must be bound before the animators start, because their update listeners write to
        // rootLayout and numberText.
        bindViews()
        // 开始颜色和数字动画
        startColorAnimation()
        startNumberAnimation()

        // Posts FunctionJLEvent(1) on the event bus only when RewardAdManager reports no granted
        // reward.
        if(!RewardAdManager.isRewardGranted()){
            EventBusHelper.getInstance().post(FunctionJLEvent(1))
        }

        // 前置广告
        loadSimpleAd()

        // Back returns RESULT_OK with an empty Intent and finishes without opening the end page.
        // onDestroy then detaches the counter's end listener.
        backImageView.setOnClickListener {
            val resultIntent = Intent()
            setResult(RESULT_OK, resultIntent)
            finish()
        }

    }

    private fun bindViews() {
        rootLayout = findViewById(R.id.guard_start)
        backImageView = findViewById(R.id.guard_start_back_img)
        numberText = findViewById(R.id.guard_start_tips_number)
        functionContainer = findViewById(R.id.function_container_mine)
        step1Lottie = findViewById(R.id.guard_start_do_1_lottie)
        step2Lottie = findViewById(R.id.guard_start_do_2_lottie)
        step3Lottie = findViewById(R.id.guard_start_do_3_lottie)
        // Only step1Lottie is given the loading animation in this method. The timers below are
        // 1150 ms apart, so steps 1 to 4 turn to checkmarks at 1150, 2300, 3450 and 4600 ms, all
        // before the counter ends at 8000 ms.
        step4Lottie = findViewById(R.id.guard_start_do_4_lottie)

        // 确保根布局应用状态栏边距
        rootLayout.setPadding(0, StatusBarHelper.getStatusBarHeight(this), 0, 0)

        //开始播放第一个动画
        step1Lottie.setAnimation("lottie/loading_anim.json")
        //依次将各步骤切换为完成动画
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

    // 处理广告完成和页面跳转
    private fun proceedToEnd() {
        // Cleared so a video ad that fails or closes after this call does not start the end page
        // a second time.
        animationEnded = false
        // With ads on, this waits 3000 ms before opening the end page, so a counter ending at 8000
        // ms opens it at about 11000 ms. The wait is posted on handler, so leaving the screen
        // first cancels it.
        if (AppConfig.bannerEnabled && !AppPrefs.isAdFree()) {
            // 延迟3秒再跳转
            handler.postDelayed({
                startActivity(Intent(this, WQMCommonEndActivity::class.java).putExtra("result_function", 2))
                finish()
            }, 3000)
        } else {
            // 直接跳转到结束页面
            val intent = Intent(this, WQMCommonEndActivity::class.java).putExtra("result_function", 2)
            // Both branches pass the same result_function extra of 2 and finish this activity
            // after starting the end page.
            startActivity(intent)
            finish()
        }
    }

    private fun startNumberAnimation() {
        // 8000 ms for 0 to 100, so the label advances by about one every 80 ms.
        numberAnimator.duration = 8000

        numberAnimator.addUpdateListener { animator ->
            val value = animator.animatedValue as Int
            numberText.text = value.toString()
        }

        numberAnimator.addListener(object : android.animation.Animator.AnimatorListener {
            override fun onAnimationStart(animation: android.animation.Animator) {}
            // Reached only while this listener is still attached, because onDestroy removes it.
            override fun onAnimationEnd(animation: android.animation.Animator) {
                animationEnded = true
                // 如果没有正在展示的广告，直接跳转
                if (!showCp) {
                    proceedToEnd()
                }
            }
            override fun onAnimationCancel(animation: android.animation.Animator) {}
            override fun onAnimationRepeat(animation: android.animation.Animator) {}
        })

        numberAnimator.start()
    }

    private fun startColorAnimation() {
        // Fades rootLayout's background over 5000 ms, three seconds before the counter stops, and
        // leaves it at default_blue.
        val colorFrom = ResourcesCompat.getColor(resources, R.color.default_orange, null)
        val colorTo = ResourcesCompat.getColor(resources, R.color.default_blue, null)
        val colorAnimator = ValueAnimator.ofObject(ArgbEvaluator(), colorFrom, colorTo)
        colorAnimator.duration = 5000

        colorAnimator.addUpdateListener { animator ->
            val animatedValue = animator.animatedValue as Int
            rootLayout.setBackgroundColor(animatedValue)
        }

        colorAnimator.start()
    }

    override fun onDestroy() {
        // Removing the AnimatorListener and the posted callbacks stops onAnimationEnd and the
        // delayed switch from starting WQMCommonEndActivity after this activity is destroyed.
        numberAnimator.removeAllListeners()
        // Passing null removes every pending Runnable on this handler, including the 3000 ms
        // end-page delay and any step switch that has not yet run.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    private fun loadSimpleAd(){
        // Returning here also skips the video ad, since this class calls loadFullAd only from the
        // callbacks below.
        if (!AppConfig.bannerEnabled || AppPrefs.isAdFree()) {
            return
        }
        // 设置广告回调
        SimpleAdManager.init(this, object : SimpleAdManager.SimpleAdListener {
            override fun onError() {
                Log.e(tag, "GuardStartActivity loadSimpleAd onError")
                // The video ad is loaded whether the simple ad fails or succeeds.
                loadFullAd()
            }

            override fun onSuccess() {
                Log.e(tag, "GuardStartActivity loadSimpleAd onSuccess")
                SimpleAdManager.showAd(functionContainer,this@WQMGuardStartActivity)

                loadFullAd()
            }
        })
        // 加载广告
        SimpleAdManager.loadAd("")
    }

    /**
     * Repeats the banner and ad-free check because the method is public and can be called on its
     * own.
     */
    fun loadFullAd(){
        if (!AppConfig.bannerEnabled || AppPrefs.isAdFree()) {
            return
        }

        // 设置广告回调
        VideoAdManager.init(this, object : VideoAdManager.VideoAdListener {

            override fun onSuccess() {
                // showCp is set before showAd so that a counter ending during the video does not
                // open the end page underneath it.
                showCp = true
                Log.e(tag, "GuardStartActivity onSuccess isShowCp:"+showCp)
                VideoAdManager.showAd(this@WQMGuardStartActivity)
            }

            override fun onError() {
                Log.e(tag, "GuardStartActivity onError")
                showCp = false
                // If loading fails before the counter ends, nothing happens here. onAnimationEnd
                // moves on later because showCp is now false.
                if (animationEnded) {
                    proceedToEnd()
                }
            }

            // Closing after the counter has ended moves on at once. Closing earlier clears showCp,
            // so onAnimationEnd moves on when the count reaches 100.
            override fun showVideoClosed() {
                // 如果动画已经完成，直接跳转
                if (animationEnded) {
                    proceedToEnd()
                }else{
                    showCp = false
                }
            }

            // Same rule as onError, applied to a failure while showing.
            override fun onShowError() {
                showCp = false
                if (animationEnded) {
                    proceedToEnd()
                }
            }
        })
        // 加载广告
        if(!VideoAdManager.isLoaded()){
            VideoAdManager.loadAd("")
        }
    }

}
