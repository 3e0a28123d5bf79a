/*
 * Runs a network speed test screen: an 8-second count from 0 to 100 and a 5-second orange-to-blue
 * background fade start together. On Wi-Fi, a ping on a worker thread leads to an OkHttp download,
 * and each chunk of it comes back as a DownloadEvent on the main thread. The final download event
 * stores the download speed, and a random upload figure follows one second later. Two flags
 * coordinate leaving: canFinish is set once a result exists, and interstitialShown holds the move
 * to WQMCommonEndActivity until the interstitial closes. The banner and interstitial loads are
 * chained, and both are skipped when banners are off or AppPrefs.getIsShTag() is true.
 */
package com.elravik.freekey.ui.activity.speed

import eventbus.EventBusHelper
import org.greenrobot.eventbus.Subscribe
import android.animation.Animator
import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import com.gyf.immersionbar.ImmersionBar
import com.elravik.freekey.AppConfig
import com.elravik.freekey.R
import com.elravik.freekey.event.DownloadEvent
import com.elravik.freekey.event.FunctionJLEvent
import com.elravik.freekey.event.UpViewEvent
import com.elravik.freekey.ui.WQMCommonEndActivity
import com.elravik.freekey.ui.widget.CircleProgressView
import com.elravik.freekey.ui.widget.WifiSpeedLayout
import com.elravik.freekey.utils.AppPrefs
import com.elravik.freekey.utils.NetworkHelper
import com.elravik.freekey.utils.NetworkOperatorUtils
import com.elravik.freekey.utils.NetworkTypeUtils
import com.elravik.freekey.utils.RandomUtils
import com.elravik.freekey.wifiad.RewardAdManager
import com.elravik.freekey.wifiad.SimpleAdManager
import com.elravik.freekey.wifiad.VideoAdManager
import okhttp3.Request
import org.greenrobot.eventbus.ThreadMode
import statusbar.StatusBarHelper
import java.io.IOException
import java.util.Formatter
import java.util.Random

/**
 * Registered with EventBusHelper from onCreate until onDestroy, so DownloadEvent delivery is
 * bounded by the activity's lifetime.
 */
class WQMSpeedStartActivity : AppCompatActivity() {

    private lateinit var constraintLayout: ConstraintLayout
    private lateinit var backImageView: ImageView
    private lateinit var numberTextView: TextView
    lateinit var speedLayout: WifiSpeedLayout

    val tag = "SpeedStartActivity"

    /**
     * Set only when a result is ready: either the upload figure in updateUploadSpeed, or the end
     * of the number count when not on Wi-Fi. The interstitial close handler checks it to decide
     * whether to leave.
     */
    var canFinish: Boolean = false
    /**
     * True while an interstitial is loaded and showing; while it is set, a ready result waits for
     * showVideoClosed instead of leaving at once.
     */
    var interstitialShown: Boolean = false
    /**
     * Turned on by startUploadAfterDownload; until then updateUploadSpeed and generateSpeedSamples
     * return without doing anything.
     */
    private var uploadEnabled: Boolean = false
    private lateinit var functionContainer: android.widget.FrameLayout

    /**
     * Counts 0 to 100 over eight seconds for the on-screen number; its end listener is what
     * finishes the test when not on Wi-Fi.
     */
    private var numberAnimator = ValueAnimator.ofInt(0, 100)

    /**
     * Set on the OkHttp thread when the response arrives, so the measured speed covers body
     * transfer only, not connection setup.
     */
    private var downloadStartTime = 0L
    private var wifiConnected = false
    private var lastSpeed = 0L

    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Kept so onDestroy can cancel a download that is still running.
     */
    private var downloadCall: okhttp3.Call? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_speed_start)
        AppConfig.channelName = "正在测试网络速率"
        EventBusHelper.instance.register(this)
        ImmersionBar.with(this)
            .transparentStatusBar()
            .transparentNavigationBar()
            .init()
        // Only a type reported exactly as "WIFI" runs the ping and download; any other type leaves
        // the test to the number animation alone.
        if (NetworkTypeUtils.getNetworkType(this) != "WIFI") {
            wifiConnected = false
        } else {
            wifiConnected = true
        }
        initViews()
        startBackgroundAnimation()
        startNumberAnimation()

        // AppConfig.autoRefresh works as a one-shot flag: it hides the back button for this launch
        // and is cleared right after.
        if (AppConfig.autoRefresh){
            backImageView.visibility= View.GONE
        }
        AppConfig.autoRefresh = false
        backImageView.setOnClickListener {
            // Leaving by the back button returns RESULT_OK with an empty Intent and never reaches
            // the end page.
            setResult(Activity.RESULT_OK, Intent())
            finish()
        }
        if (wifiConnected){
            startPingTest()
        }

        // Applies only when no reward ad is loaded yet. A shortcut_type extra starting with "1"
        // loads a reward ad whose listener ignores every callback; any other or missing value
        // posts FunctionJLEvent(1) instead.
        if (!RewardAdManager.isLoaded){
            val shortcutType = intent.getStringExtra("shortcut_type")
            AppConfig.bannerEnabled = AppPrefs.getIsOriginal()
            if (TextUtils.isEmpty(shortcutType)||!shortcutType!!.startsWith("1")){
                EventBusHelper.instance.post(FunctionJLEvent(1))
            }else{
                RewardAdManager.apply {
                    init(object : RewardAdManager.RewardAdListener {
                        override fun onLoadSuccess() {
                        }

                        override fun onLoadError() {
                        }

                        override fun onShowError() {
                        }

                        override fun showVideoClosed() {
                        }

                        override fun onEarnRewards() {
                        }

                    },this@WQMSpeedStartActivity)
                }.apply {
                    loadAd()
                }
            }
        }
        loadSimpleAd()
    }

    private fun initViews() {
        constraintLayout = findViewById(R.id.speed_start)
        backImageView = findViewById(R.id.speed_start_back_img)
        numberTextView = findViewById(R.id.speed_start_tips_number)
        functionContainer = findViewById(R.id.function_container_mine)
        speedLayout = findViewById(R.id.speed_layout)
        // Top padding equal to the status bar height keeps the content below the transparent
        // status bar set by ImmersionBar.
        constraintLayout.setPadding(0, StatusBarHelper.getStatusBarHeight(this), 0 , 0)
        // 按开关隐藏底部按钮容器
        if (!AppConfig.bannerEnabled || AppPrefs.getIsShTag()) {
            findViewById<LinearLayout>(R.id.speed_start_do).visibility =
                View.GONE
        }
    }

    private fun startBackgroundAnimation() {
        val startColor = ResourcesCompat.getColor(resources, R.color.default_orange, null)
        val endColor = ResourcesCompat.getColor(resources, R.color.default_blue, null)
        // ArgbEvaluator blends each color channel, so the background passes through intermediate
        // colors rather than jumping between the two.
        val colorAnimation = ValueAnimator.ofObject(ArgbEvaluator(), startColor, endColor)
        colorAnimation.duration = 5000
        colorAnimation.addUpdateListener { animator ->
            val color = animator.animatedValue as Int
            constraintLayout.setBackgroundColor(color)
        }
        colorAnimation.start()
    }

    private fun startNumberAnimation() {
        numberAnimator.duration = 8000
        numberAnimator.addUpdateListener { animator ->
            numberTextView.text = (animator.animatedValue as Int).toString()
        }
        numberAnimator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationEnd(animation: Animator) {
                // On Wi-Fi this end is ignored, and the download and upload path decides when to
                // finish; off Wi-Fi the count is the whole test.
                if (!wifiConnected) {
                    canFinish = true
                    // With an interstitial up, leaving waits for its close callback, which then
                    // sees canFinish.
                    if (!interstitialShown){
                        finishToEndPage()
                    }
                }
            }

            override fun onAnimationCancel(animation: Animator) {

            }

            override fun onAnimationRepeat(animation: Animator) {
            }

            override fun onAnimationStart(animation: Animator) {
            }

        })
        numberAnimator.start()
    }



    /**
     * ThreadMode.MAIN moves each chunk event from the OkHttp thread onto the main thread, so views
     * can be touched here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun subscribeDownloadSpeed(downEvent: DownloadEvent) {
        // Activity 正在 finish 时，直接丢弃事件
        if (isFinishing) {
            return
        }

        val process = downEvent.process
        val downLength = downEvent.downloadLength

        val downTime = System.currentTimeMillis()
        try {
            // Gives average bytes per second since the response began. For example, 2,097,152
            // bytes after 1,000 ms is 2,097,152 B/s, so downResultSpeed = 2,097,152 / 1024 / 1024
            // × 0.1 = 0.2. A zero elapsed time throws ArithmeticException in this Long division;
            // the catch logs it and the event is dropped.
            val bytesPerSec = (downLength * 1000 / (downTime - downloadStartTime))
            val downResultSpeed = bytesPerSec / 1024f / 1024f * 0.1f
            // The download sends process = len / (total × 100), so process × 100 is len / total
            // and stays below 1 until the last chunk. OkHttp reports an unknown length as -1,
            // which makes this value negative; the download then posts 0.01 once the body ends.
            if (process * 100 < 1f) {
                // jitter + 512 lies in 512..1023, so the two middle samples sit 524,288 to
                // 1,047,552 B/s above and below the measured rate, and the gauge swings before
                // settling back on it.
                val jitter = Random().nextInt(512)
                val speedList = java.util.ArrayList<Long>()
                speedList.add(bytesPerSec)
                speedList.add(
                    bytesPerSec + (1024L * (jitter + 512))
                )
                speedList.add(
                    bytesPerSec - (1024L * (jitter + 512))
                )
                speedList.add(bytesPerSec)
                // Each in-progress chunk restarts the gauge animation; SpeedProgressListener
                // carries this chunk's speed to generateSpeedSamples once the animation finishes.
                speedLayout.animateSamples(speedList, SpeedProgressListener(downResultSpeed))
            } else {
                // Reached only by the last chunk of a known-length body or by the 0.01 end event,
                // since 0.01 × 100 = 1 is not below 1.
                lastSpeed = bytesPerSec
                postDownloadSpeed(downResultSpeed)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun generateSpeedSamples(downResultSpeed: Float) {
        if (!uploadEnabled) return
        val rand = Random()
        val downloadFactor = rand.nextInt(512)
        val uploadFactor = rand.nextInt(256)
        // The base is a third of downResultSpeed truncated to Long, then raised to at least delta.
        // For a speed of 0.2 it truncates to 0 and becomes delta, which lies between 524,288 and
        // 1,047,552.
        var upDownloadBase = (downResultSpeed * 0.333333).toLong()
        val delta = 1024L * (downloadFactor + 512)
        // uploadFactor + 256 lies in 256..511, so delta2 is 262,144 to 523,264, a smaller swing
        // than delta.
        val delta2 = 1024L * (uploadFactor + 256)
        if (upDownloadBase < delta) {
            upDownloadBase = delta
        }

        val samples = ArrayList<Long>()
        samples.add(0)
        samples.add(upDownloadBase)
        samples.add(upDownloadBase + delta)
        samples.add(upDownloadBase - delta)
        samples.add(upDownloadBase + delta2)
        samples.add(upDownloadBase - delta2)
        samples.add(upDownloadBase)

    }




    private fun startPingTest() {
        // The ping runs off the main thread, and onPingResult is called from this same worker
        // thread.
        Thread {
            val delay = NetworkHelper.pingDelay()
            onPingResult(delay)
        }.start()
    }

    /**
     * Runs on the ping thread, so the download start is posted to mainHandler; posting there also
     * lets onDestroy drop it.
     */
    private fun onPingResult(result: String) {
        if (isFinishing) {
            Log.i(tag, "endDalay: 界面已经结束")
            return
        }
        AppConfig.latency = result
        Log.e(tag, "网络延迟：${AppConfig.latency}")
        Log.e(tag, "网络延迟：${result}ms")
        mainHandler.post {
            startDownloadTest()
        }
    }

    private fun startDownloadTest() {
        val request = Request.Builder()
            .url("https://down.pc.yyb.qq.com/packing/7ed95d7c9afea5e5c7106fb65e0059df/pc_yyb_10000_installer.exe")
            .build()
        // enqueue runs the callbacks on an OkHttp worker thread; the call is saved first so
        // onDestroy can cancel it.
        NetworkHelper.client().newCall(request).also { downloadCall = it }.enqueue(object : okhttp3.Callback {
            override fun onFailure(call: okhttp3.Call, e: IOException) {
                Log.d(tag, "initDownloadSpeed onFailure: ")
                // A failed download counts as 0 and the test goes on to its result.
                postDownloadSpeed(0f)
            }

            override fun onResponse(call: okhttp3.Call, response: okhttp3.Response) {
                downloadStartTime = System.currentTimeMillis()

                var total = response.body?.contentLength()!!
                val input = response.body?.byteStream()!!

                var len = 0L
                var readLen: Int
                // Reads in 1024-byte chunks and posts one DownloadEvent per read, so a large body
                // produces many events and many gauge restarts.
                val buff = ByteArray(1024)
                try {
                    while (input.read(buff).also { readLen = it } > 0) {
                        len += readLen
                        EventBusHelper.instance.post(
                            DownloadEvent(
                                process = len * 1f / (total * 100f),
                                downloadLength = len
                            )
                        )
                    }
                } catch (e: IOException) {
                    // A download cut off midway fails like one that never started.
                    onFailure(call, e)
                    return
                } finally {
                    // Closing in finally releases the response on both the normal path and the
                    // cut-off path.
                    response.close()
                }
                // Without a content length no chunk completes the download, so its end does.
                if (total < 0) EventBusHelper.instance.post(DownloadEvent(process = 0.01f, downloadLength = len))
            }
        })
    }

    /**
     * Called from the main thread after the last chunk, and from the OkHttp thread on failure. The
     * isFinishing check is repeated inside the post because the activity may finish before the
     * message runs.
     */
    private fun postDownloadSpeed(downResultSpeed: Float) {
        if (isFinishing) {
            Log.i(tag, "endDownloadSpeed: 界面已经结束")
            return
        }
        mainHandler.post {
            if (!isFinishing) {
                AppConfig.downloadSpeed = downResultSpeed
                Log.e(tag, "下载：${AppConfig.downloadSpeed}")
                Log.e(tag, "${Formatter().format("%.2f", downResultSpeed)}MB/S")
                Log.e(tag, "${NetworkOperatorUtils.getNetworkOperatorName(this)}")
                // Starting the upload step only from here keeps it after the download speed has
                // been stored.
                startUploadAfterDownload()
            } else {
                Log.i(tag, "endDownloadSpeed: post 界面已经结束")
            }
        }

    }

    private fun loadSimpleAd() {
        if (!AppConfig.bannerEnabled || AppPrefs.getIsShTag()) return
        // The video ad load is chained after the banner result, on success and on error alike, so
        // the interstitial is requested once the banner settles.
        SimpleAdManager.init(this, object : SimpleAdManager.SimpleAdListener {
            override fun onSuccess() {
                Log.e(tag, "SpeedStartActivity loadSimpleAd onSuccess")
                SimpleAdManager.showAd(functionContainer, this@WQMSpeedStartActivity)
                loadVideoAd()
            }

            override fun onError() {
                Log.e(tag, "SpeedStartActivity loadSimpleAd onError")
                loadVideoAd()
            }
        })
        // 直接加载广告
        SimpleAdManager.loadAd("")
    }

    fun loadVideoAd() {
        if (!AppConfig.bannerEnabled || AppPrefs.getIsShTag()) return
        // 显示插屏广告
        VideoAdManager.init(this, object : VideoAdManager.VideoAdListener {
            override fun onSuccess() {
                // 标记已展示并立即显示
                interstitialShown = true
                Log.e(tag, "SpeedStartActivity onSuccess isShowCp:" + interstitialShown)
                VideoAdManager.show(this@WQMSpeedStartActivity)
            }

            override fun onError() {
                Log.e(tag, "SpeedStartActivity onError")
                // 插屏加载失败则标记结束展示并在满足条件时直接跳转结果页
                if (canFinish && interstitialShown) {
                    finishToEndPage()
                }
                interstitialShown = false
            }

            // An interstitial that fails to show is handled as one closed at once.
            override fun onShowError() {
                showVideoClosed()
            }

            override fun showVideoClosed() {
                // 插屏被关闭，尝试执行延迟逻辑并关闭活动
                if (canFinish) {
                    finishToEndPage()
                } else {
                    interstitialShown = false
                }
            }

        })
        // 直接加载广告
        if (!VideoAdManager.isLoaded()) {
            VideoAdManager.loadAd("")
        }
    }

    private fun finishToEndPage() {
        // UpViewEvent(1) is posted before either branch, so it goes out even if the delayed start
        // is later removed in onDestroy.
        EventBusHelper.instance.post(UpViewEvent(1))
        // Without banners the end page opens at once; with them it opens after 3000 ms, a delay
        // that onDestroy can cancel. Either way the end page receives result_function 5.
        if (!AppConfig.bannerEnabled || AppPrefs.getIsShTag()) {
            startActivity(Intent(this, WQMCommonEndActivity::class.java).putExtra(
                "result_function",
                5
            ))
            finish()
        } else {
            mainHandler.postDelayed({
                startActivity(Intent(this, WQMCommonEndActivity::class.java).putExtra(
                    "result_function",
                    5
                ))
                finish()
            }, 3000)
        }


    }

    inner class SpeedProgressListener(val downResultSpeed: Float) :
        CircleProgressView.ProgressListener {
        override fun onProgress(progress: Float) {
        }

        override fun onFinished() {
            // Upload samples are built only after the gauge finishes animating the download chunk.
            generateSpeedSamples(downResultSpeed)
        }

    }

    private fun updateUploadSpeed(uploadSpeedMBps: Float) {
        if (!uploadEnabled) return

        AppConfig.uploadSpeed = uploadSpeedMBps
        Log.e(tag, "上传：${AppConfig.uploadSpeed}")
        Log.e(tag, "${Formatter().format("%.2f", uploadSpeedMBps)}MB/S")
        // 标记结果已就绪
        canFinish = true
        if (!interstitialShown) {
            finishToEndPage()
        }
    }

    private fun startUploadAfterDownload() {
        if (isFinishing) {
            Log.i(tag, "endDownloadSpeed: 界面已经结束")
            return
        }
        // Enabling upload here is what lets updateUploadSpeed and generateSpeedSamples proceed.
        uploadEnabled = true
        mainHandler.postDelayed({
            // For example, randomInt(20, 90) returning 50 gives 50 × 0.8 = 40.0, which is stored
            // as the upload speed.
            val target = RandomUtils.randomInt(20, 90)*0.8f
            updateUploadSpeed(target)
        }, 1000)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Returning false without calling super skips the activity's own back-key handling while
        // AppConfig.autoRefresh is true.
        if (keyCode == KeyEvent.KEYCODE_BACK && AppConfig.autoRefresh) return false
        return super.onKeyDown(keyCode, event)
    }

    override fun onDestroy() {
        // Removing the listeners keeps the count's end from calling finishToEndPage after
        // destruction.
        numberAnimator.removeAllListeners()
        // Drops the delayed upload result and end-page start, and stops the download.
        mainHandler.removeCallbacksAndMessages(null)
        downloadCall?.cancel()
        // Unregistering stops DownloadEvents still being posted by the download thread from
        // reaching this instance.
        EventBusHelper.instance.unregister(this)
        super.onDestroy()
    }
}
