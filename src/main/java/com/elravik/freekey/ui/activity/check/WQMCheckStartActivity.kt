/*
 * Runs a local-network device check screen that shows a background fade and a rising counter while
 * it waits for results. On Wi-Fi, once fine location is granted, a DeviceScanner with a 5 s
 * timeout fills deviceItems and moves the phone's own address to the front. When the scanner
 * reports devices, the counter stops, pendingFinish is set, and WQMCommonEndActivity opens with
 * the list, unless a video ad is on screen (showCp). When ads are enabled, a simple ad loads first
 * and then the video ad, whose close or error callbacks deliver any pending result. onDestroy
 * stops the animations, the delayed posts and the scanner.
 */
package com.elravik.freekey.ui.activity.check

import permissions.PermissionCallback
import permissions.PermissionHelper
import statusbar.StatusBarHelper
import eventbus.EventBusHelper
import android.animation.Animator
import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.wifi.WifiManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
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
import com.elravik.freekey.bean.WQMDeviceItem
import com.elravik.freekey.event.FunctionJLEvent
import com.elravik.freekey.ui.WQMCommonEndActivity
import com.elravik.freekey.utils.AppPrefs
import com.elravik.freekey.utils.DeviceScanner
import com.elravik.freekey.utils.NetworkTypeUtils
import com.elravik.freekey.utils.ScanListener
import com.elravik.freekey.wifiad.RewardAdManager
import com.elravik.freekey.wifiad.SimpleAdManager
import com.elravik.freekey.wifiad.VideoAdManager

class WQMCheckStartActivity: AppCompatActivity() {

    val logTag = "CheckStartActivity" // 日志标签
    private lateinit var constraintLayout: ConstraintLayout // 主约束布局
    private lateinit var backImageView: ImageView // 返回图标
    private lateinit var numberTextView: TextView // 数字文本视图
    private lateinit var colorAnimator: ValueAnimator // 颜色动画器

    private var deviceScanner: DeviceScanner? = null
    private var ssid = ""
    private var ipAddress = ""
    private val deviceItems = ArrayList<WQMDeviceItem>()
    /**
     * Set to true only when the scanner has delivered devices; the video ad callbacks read it to
     * decide whether to open the results, and showResultPage clears it.
     */
    var pendingFinish = false
    private val handler = Handler(Looper.getMainLooper())

    /**
     * True from a successful video ad load until it closes or fails; while true, a finished scan
     * waits instead of opening the results.
     */
    var showCp = false
    /**
     * Emits whole numbers from 0 to 100; with the 15000 ms set in startCountdown, that is about
     * 6.7 steps per second shown in numberTextView.
     */
    private val countdownAnimator =
            ValueAnimator.ofInt(0, 100)// 倒计时 15 秒

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_check_start)
        AppConfig.channelName = "正在检测局域网设备"
        ImmersionBar.with(this)
                .transparentStatusBar()
                .transparentNavigationBar()
                .init()
        // 绑定视图
        bindViews()
        // 初始化颜色动画
        initColorAnimation()
        // 开始倒计时动画
        startCountdown()
        // 返回按钮点击监听
        backImageView.setOnClickListener { finishWithResult(it) }
        // When not on Wi-Fi, only the two animations run: no permission request, no scan, no event
        // and no ads.
        if(NetworkTypeUtils.getNetworkType(this) != "WIFI"){
            return
        }
        // The scan starts only after fine location is granted; a denial closes the screen without
        // a result.
        PermissionHelper.with(this)
                .permission("android.permission.ACCESS_FINE_LOCATION")
                .request(object : PermissionCallback {
                    override fun onGranted(permissions: List<String>, all: Boolean) {
                        scanWifi()
                    }

                    override fun onDenied(permissions: List<String>, all: Boolean) {
                        Log.e(logTag, "当前拒绝权限")
                        finish()
                    }
                })

                // This runs on every Wi-Fi start whatever the permission outcome, and posts the
                // event only while the reward is unclaimed.
                if(!RewardAdManager.isRewardClaimed()){
                    EventBusHelper.getBus().post(FunctionJLEvent(1))
                }
                loadSimpleAd()
    }

    private fun initColorAnimation() {
        // 定义颜色动画
        val startColor = ResourcesCompat.getColor(resources, R.color.default_orange, null)
        val endColor = ResourcesCompat.getColor(resources, R.color.default_blue, null)
        // ArgbEvaluator blends each colour channel separately, so the background passes through
        // mixed shades and stays blue once the 5 s run ends.
        colorAnimator = ValueAnimator.ofObject(ArgbEvaluator(), startColor, endColor)
        colorAnimator.duration = 5000 // 动画持续时间设置为5000毫秒
        colorAnimator.addUpdateListener { updateBackgroundColor(it) }
        colorAnimator.start()
    }

    private fun scanWifi(){
        val wifiManager =
                applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        val wifiInfo = wifiManager.connectionInfo
        if (wifiInfo != null) {
            ssid = wifiInfo.ssid
            // The platform stores the address with its first octet in the lowest byte, which is
            // why intToIp reads the low byte first.
            ipAddress = intToIp(wifiInfo.ipAddress)
            Log.d("TAG", "scanWifi: $ipAddress")
        }

        // The scanner is built only once, so any later call reuses the same listener and
        // deviceItems list.
        if (deviceScanner == null) {
            deviceScanner = DeviceScanner(this, object : ScanListener {
                override fun onScanStart(scanner: DeviceScanner) {
                }

                override fun onProgress(scanner: DeviceScanner, targetCount: Int) {

                }

                override fun onDevicesFound(
                    scanner: DeviceScanner,
                    devices: MutableList<WQMDeviceItem>
                ) {
                    // Every non-null device is added. The one whose IP equals the phone's is
                    // removed again and reinserted at index 0 with a generic vendor name and an
                    // SSID label.
                    for (deviceItem in devices) {
                        deviceItem?.let { deviceItems.add(it) }
                        if (!deviceItem?.ipAddress.equals(ipAddress)) continue
                        deviceItems.remove(deviceItem)

                        deviceItem?.vendorName = "通用设备"
                        // An SSID containing "unknown ssid" is cleared, and the current device
                        // then keeps its scanner-provided name.
                        if (!TextUtils.isEmpty(ssid) && ssid.contains("unknown ssid")) {
                            ssid = ""
                        } else {
                            deviceItem?.deviceName = "'${ssid}'(当前设备)"
                        }

                        deviceItems.add(0, deviceItem)
                    }
                    // 扫描完成
                    countdownAnimator.cancel()
                    Log.e(logTag, "当前扫描到多少台设备：${deviceItems.size}")
                    pendingFinish = true
                    // If a video ad is showing, the result waits for showVideoClosed, onError or
                    // onShowError, which check pendingFinish.
                    if(!showCp) showResultPageNow()


                }
            })
        }

        // 设置超时
        deviceScanner!!.setTimeout(5000)

        // 开始扫描
        deviceScanner!!.start()
    }

    private fun bindViews() {
        constraintLayout = findViewById(R.id.check_start)
        backImageView = findViewById(R.id.check_start_back_img)
        numberTextView = findViewById(R.id.check_start_tips_number)
        functionContainer = findViewById(R.id.function_container_mine)
        constraintLayout.setPadding(
            0,
            StatusBarHelper.getStatusBarHeight(this), 0, 0
        )
        // This is the same condition that makes loadSimpleAd and loadAd return early, so the ad
        // area is hidden exactly when no ads load.
        if (AppConfig.bannerEnabled.not() || AppPrefs.getIsShTag()) {
            findViewById<ScrollView>(R.id.check_start_do).visibility = View.GONE
        }
    }

    /**
     * For example, 0x0101A8C0 gives bytes C0, A8, 01, 01 from the low end, so the result is
     * 192.168.1.1.
     */
    private fun intToIp(i: Int): String {
        return (i and 0xFF).toString() + "." + (i shr 8 and 0xFF) + "." + (i shr 16 and 0xFF) + "." + (i shr 24 and 0xFF)
    }
    private fun startCountdown() {
        // 设置倒计时动画持续时间
        countdownAnimator.duration = 15000
        // 更新倒计时文本
        countdownAnimator.addUpdateListener { updateCountdownText(it) }
        countdownAnimator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationCancel(animation: Animator) {
                // 动画取消时的处理（空实现）
            }

            override fun onAnimationEnd(animation: Animator) {
                // 动画结束时的处理（空实现）
            }

            override fun onAnimationRepeat(animation: Animator) {
                // 动画重复时的处理（空实现）
            }

            override fun onAnimationStart(animation: Animator) {
                // 动画开始时的处理（空实现）
            }
        })
        countdownAnimator.start()
    }

    private fun finishWithResult(view: View) {
        // 设置结果并结束活动
        setResult(Activity.RESULT_OK, Intent())
        finish()
    }

    private fun updateCountdownText(animation: ValueAnimator) {
        // 更新倒计时文本
        val animatedValue = animation.animatedValue as Int
        numberTextView.text = animatedValue.toString()
    }

    private fun updateBackgroundColor(animation: ValueAnimator) {
        // 更新背景颜色
        val color = animation.animatedValue as Int
        constraintLayout.setBackgroundColor(color)
    }

    private fun showResultPage() {
        // Cleared so a video ad that fails or closes after this call does not schedule the results
        // a second time.
        pendingFinish = false
        // Each call stores the display time and increments the show count in AppPrefs, even if the
        // delayed launch below never runs.
        AppPrefs.setLastShowTime(System.currentTimeMillis())
        AppPrefs.setShowCount(AppPrefs.getShowCount() + 1)

        // With ads enabled, the result page opens after 3000 ms through the handler; if the screen
        // is destroyed first, onDestroy drops that post and nothing opens.
        if(AppConfig.bannerEnabled && !AppPrefs.getIsShTag()){
            handler.postDelayed({
                launchResultPage()
            }, 3000)
        }else{

            val intent = Intent(this@WQMCheckStartActivity, WQMCommonEndActivity::class.java)
            intent.putExtra("result_function", 1)
            val bundle = Bundle()
            // ArrayList is Serializable, so the whole device list, with the current device first,
            // travels in the extras.
            bundle.putSerializable("result_function_device_list", deviceItems)
            intent.putExtras(bundle)
            startActivity(intent)
            finish()
        }
    }

    private fun showResultPageNow() {


        showResultPage()
    }

    private fun launchResultPage() {
        val intent = Intent(this@WQMCheckStartActivity, WQMCommonEndActivity::class.java)
        intent.putExtra("result_function", 1)
        val bundle = Bundle()
        bundle.putSerializable("result_function_device_list", deviceItems)
        intent.putExtras(bundle)
        startActivity(intent)
        finish()
    }
    private lateinit var functionContainer: FrameLayout
    /**
     * Whether the simple ad succeeds or fails, loading continues to loadAd, so the video ad is
     * always requested after the simple ad's outcome.
     */
    private fun loadSimpleAd() {

        if(AppConfig.bannerEnabled.not() || AppPrefs.getIsShTag()) return
        SimpleAdManager.load(this, object : SimpleAdManager.SimpleAdListener {
            override fun onSuccess() {
                Log.e(logTag, "CheckStartActivity loadSimpleAd onSuccess")
                // The ad view is placed inside function_container_mine, which bindViews looks up
                // before this can run.
                SimpleAdManager.show(functionContainer, this@WQMCheckStartActivity)
                loadAd()
            }

            override fun onError() {
                Log.e(logTag, "CheckStartActivity loadSimpleAd onError")
                loadAd()
            }

        })
        SimpleAdManager.request("")
    }

    fun loadAd() {
        if(AppConfig.bannerEnabled.not() || AppPrefs.getIsShTag()) return

        VideoAdManager.load(this, object : VideoAdManager.VideoAdListener {
            override fun onSuccess() {
                // The flag is set before the ad shows, so a scan that finishes during the ad is
                // held back.
                showCp = true
                Log.e(logTag, "CheckStartActivity onSuccess isShowCp:$showCp")
                VideoAdManager.show(this@WQMCheckStartActivity)
            }

            override fun showVideoClosed() {
                // If the scan is done, the results open now; if not, clearing showCp lets the scan
                // callback open them directly later.
                if(pendingFinish) showResultPage()
                else showCp = false
            }

            override fun onError() {
                Log.e(logTag, "CheckStartActivity onError")
                showCp = false
                // A failed load is handled like a closed ad, so a finished scan never waits
                // forever on a missing ad.
                if(pendingFinish) showResultPage()
            }

            override fun onShowError() {
                showCp = false
                if(pendingFinish) showResultPage()
            }

        })
        // A new request is made only when no ad is already loaded.
        if (!VideoAdManager.isReady()) {
            VideoAdManager.request("")
        }
    }

    override fun onDestroy() {
        // 取消动画监听器
        countdownAnimator.removeAllListeners()
        // Stops the countdown updating this screen's views and drops the delayed results.
        countdownAnimator.cancel()
        // A null token removes every pending post, including the 3000 ms result launch.
        handler.removeCallbacksAndMessages(null)
        // The scanner is stopped only if it exists and is still running.
        deviceScanner?.takeIf { it.isRunning }?.stop()
        super.onDestroy()
    }
}
