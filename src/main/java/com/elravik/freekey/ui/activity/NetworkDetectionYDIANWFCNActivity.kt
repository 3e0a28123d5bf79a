/*
 * Runs a Wi-Fi check screen. A pool thread reads the connection RSSI every two seconds and posts
 * it to uiHandler, which shows the value and a strength label on the main thread. A five-second
 * CountDownTimer moves the three rows of speedList through their state numbers, and each rebuild
 * reads the shared fields wifiName, signalLevel and connectivityScore. The check starts on its own
 * two seconds after initView and again from the check button, which stays hidden while a check
 * runs. onStop and onResume stop and restart the polling, onDestroy clears pending handler work,
 * and ads load only when AppConfig enables them and the user is not ad-free.
 */
package com.elravik.freekey.ui.activity

import permission.PermissionCallback
import permission.PermissionHelper
import lazyinit.LazyFactory
import lazyinit.LazyValue
import eventbus.EventBusHelper
import org.greenrobot.eventbus.Subscribe
import com.airbnb.lottie.LottieAnimationView
import com.gyf.immersionbar.ImmersionBar
import com.elravik.freekey.APP
import com.elravik.freekey.AppConfig
import com.elravik.freekey.R
import com.elravik.freekey.base.BaseActivity
import com.elravik.freekey.bean.WifiItemBean
import com.elravik.freekey.bean.WifiSpeedBean
import com.elravik.freekey.event.ScanWifiAntiRubNetEvent
import com.elravik.freekey.ui.adapter.WifiSpeedAdapter
import com.elravik.freekey.utils.AppPrefs
import com.elravik.freekey.utils.ThreadPoolUtil
import com.elravik.freekey.utils.WifiHelper
import com.elravik.freekey.utils.WifiRepository
import com.elravik.freekey.utils.location.LocationCallback
import com.elravik.freekey.utils.location.LocationHelper
import com.elravik.freekey.wifiad.AdLoader
import com.elravik.freekey.wifiad.AdVideoManager
import android.content.Context
import android.content.Intent
import android.location.Location
import android.net.wifi.WifiManager
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import java.text.DecimalFormat
import java.text.NumberFormat
import java.util.Random
import org.greenrobot.eventbus.ThreadMode

class NetworkDetectionYDIANWFCNActivity : BaseActivity() {
    private var checkBlockLayout: LinearLayout? = null

    private var recyclerView: RecyclerView? = null


    private var scanAnimation: LottieAnimationView? = null
    private var adContainer: FrameLayout? = null

    var adapter: WifiSpeedAdapter? = null

    @Volatile private var isStopped = false
    /**
     * Kept so that onResume can submit the same polling Runnable again; onResume reads it only
     * after onStop has set isStopped.
     */
    private lateinit var scanTask: Runnable
    var checkButton: Button? = null
    var progressText: TextView? = null
    var statusText: TextView? = null
    /**
     * Signal figure for the second row. uiHandler fills it from an RSSI reading only while it is
     * still 0; the check paths then overwrite it with the level of wifiItem.
     */
    private var signalLevel = 0
    var wifiItem: WifiItemBean? = null
    var countDownTimer: CountDownTimer? = null
    var wifiManager: WifiManager? = null
    var scanStopped = false
    /**
     * Third-row figure, drawn at random each time a check finds Wi-Fi on, the fine-location
     * permission granted and location enabled; it stays 0 until then.
     */
    private var connectivityScore = 0
    /**
     * Bound to the main looper so that RSSI messages posted from the pool thread touch views on
     * the UI thread. The same handler also carries the delayed first check, so onDestroy clears
     * both with one call.
     */
    var uiHandler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            if (msg.what == 0) {
                val signal = msg.obj as Int
                if (signalLevel == 0) {
                    signalLevel = signal
                }
                progressText!!.text = signal.toString()
                // RSSI is in dBm: -45 gives the first label and -60 the second; -70 or lower, e.g.
                // -80, sets the third label directly and returns, skipping the assignment below.
                val statusLabel: String = when {
                    signal > -50 -> "信号极好"
                    signal > -70 -> "信号一般"
                    else -> {
                        statusText!!.text = "信号差"
                        return
                    }
                }
                statusText!!.text = statusLabel
            }
        }
    }
    private var wifiName=""
    val tag="WifiSpeedActivity"
    /**
     * One list shared by the initial fill, the button, onTick and onFinish; each rebuild clears it
     * and adds the same three labels in the same order, so only the state numbers and figures
     * change between rebuilds.
     */
    val speedList = ArrayList<WifiSpeedBean>()

    override fun getLayoutId(): Int {
        return R.layout.activity_network_detection_two
    }

    override fun initView(rootView: View, savedInstanceState: Bundle?) {
        ImmersionBar.with(this)
            .statusBarDarkFont(true)
            .init()
        Log.e(tag,"显示111111111")
        EventBusHelper.getInstance().register(this)
        val context = APP.instance.applicationContext
        wifiManager = context.getSystemService(WIFI_SERVICE) as WifiManager
        statusText = findViewById(R.id.txt_status)
        progressText = findViewById(R.id.txt_progress)
        checkButton = findViewById(R.id.repleace_btn_check)
        scanAnimation = findViewById(R.id.lottie_cooling_scan)
        checkBlockLayout = findViewById(R.id.check_ll_block_lottie)
        adContainer = findViewById(R.id.feed_container_detection)
        recyclerView = findViewById(R.id.rvAnimate)

        scanAnimation!!.playAnimation()

        findViewById<View>(R.id.toolbar_close_iv).setOnClickListener {
            finish()
        }

        // Polls the current RSSI every two seconds while the screen is visible
        class ScanTask : Runnable {
            override fun run() {
                try {
                    // The loop ends once isStopped is set by onStop or the activity is finishing,
                    // so it never outlives the screen. onResume clears the flag and starts it again.
                    while (!isFinishing && !isStopped) {
                        val message = Message()
                        message.what = 0
                        // Read on the pool thread; the int RSSI is boxed into obj and unboxed by
                        // the handler's cast to Int.
                        message.obj = wifiManager!!.connectionInfo.rssi
                        uiHandler.sendMessage(message)
                        Thread.sleep(2000)
                    }
                } catch (_: Exception) {
                }
            }
        }

        // Submitted once here; any later submission comes only from onResume after onStop.
        ThreadPoolUtil.execute(ScanTask().also { scanTask = it })

        checkButton?.setOnClickListener {
            checkBlockLayout?.visibility = View.VISIBLE
            checkButton?.visibility = View.GONE


            // Same lookup as the delayed first check below. When Wi-Fi is off, the permission is
            // missing or location is off, the rows reuse the previous wifiName, signalLevel and
            // connectivityScore.
            if (wifiHelper.value.isWifiEnabled) {
                val hasFine = PermissionHelper.hasPermission(this, "android.permission.ACCESS_FINE_LOCATION")
                val locationOn = WifiHelper.isLocationEnabled(this)
                if (hasFine && locationOn) {
                    if (wifiItem == null) {
                        wifiItem = WifiRepository.currentWifi()
                    }
                    wifiName = wifiItem?.name.toString()
                    signalLevel = wifiItem?.level!!
                    // nextInt(10) yields 0..9, so the score lies in 20..29; for example, a draw of
                    // 7 gives 27.
                    connectivityScore = Random().nextInt(10) + 20
                }
            }
            speedList.clear()
            speedList.add(WifiSpeedBean("网络设置$wifiName", 0))
            speedList.add(WifiSpeedBean("网络信号强度" + signalLevel, 2))
            speedList.add(WifiSpeedBean("网络连通性" + connectivityScore, 2))
            adapter?.updateItems(speedList)
            adapter?.notifyDataSetChanged()
            // Restarting the timer reruns the whole sequence from five seconds; the button was
            // hidden above, and onFinish shows it again.
            countDownTimer?.start()
        }

        showAdIfNeeded()

        // Row states go 0,2,2 at the start, 1,0,2 at three seconds left, 1,1,0 at two, and 1,1,1
        // at finish, so each row passes through 2, then 0, then 1 in turn.
        countDownTimer=object:CountDownTimer(5000,1000){
            override fun onFinish() {
                speedList.clear()
                speedList.add(WifiSpeedBean("网络设置$wifiName", 1))
                speedList.add(WifiSpeedBean("网络信号强度" + signalLevel, 1))
                speedList.add(WifiSpeedBean("网络连通性" + connectivityScore, 1))
                adapter?.updateItems(speedList)
                adapter?.notifyDataSetChanged()

                // Ends the check by showing the button again and hiding the animation block that
                // the click showed.
                checkButton?.visibility = View.VISIBLE
                checkBlockLayout?.visibility = View.GONE

            }

            // millisUntilFinished / 1000 truncates, so a tick at 3999 ms counts as 3; ticks on
            // other whole seconds leave the rows unchanged.
            override fun onTick(millisUntilFinished: Long) {
                val timeRemaining = millisUntilFinished / 1000
                Log.d(tag,"millisUntilFinished:"+timeRemaining)
                if(timeRemaining==3L){
                    speedList.clear()
                    speedList.add(WifiSpeedBean("网络设置$wifiName", 1))
                    speedList.add(WifiSpeedBean("网络信号强度" + signalLevel, 0))
                    speedList.add(WifiSpeedBean("网络连通性" + connectivityScore, 2))
                    adapter?.updateItems(speedList)
                    adapter?.notifyDataSetChanged()
                }
                if(timeRemaining==2L){
                    speedList.clear()
                    speedList.add(WifiSpeedBean("网络设置$wifiName", 1))
                    speedList.add(WifiSpeedBean("网络信号强度" + signalLevel, 1))
                    speedList.add(WifiSpeedBean("网络连通性" + connectivityScore, 0))
                    adapter?.updateItems(speedList)
                    adapter?.notifyDataSetChanged()
                }
            }

        }
        // Starts the first check automatically after two seconds. The timer is started before the
        // fields are filled, but its callbacks also run on the main thread after this block
        // returns, so the rebuild at three seconds left already sees the new wifiName, signalLevel
        // and connectivityScore.
        uiHandler.postDelayed({
            countDownTimer?.start()

            if (wifiHelper.value.isWifiEnabled) {
                val hasFine = PermissionHelper.hasPermission(this, "android.permission.ACCESS_FINE_LOCATION")
                val locationOn = WifiHelper.isLocationEnabled(this)
                if (hasFine && locationOn) {
                    if (wifiItem == null) {
                        wifiItem = WifiRepository.currentWifi()
                    }
                    wifiName = wifiItem?.name.toString()
                    signalLevel = wifiItem?.level!!
                    connectivityScore = Random().nextInt(10) + 20
                }
            }
        },2000)




        // Initial rows before any lookup: wifiName still holds its initial value and signalLevel
        // holds 0 or an RSSI reading, so these figures stand until the delayed check rebuilds the
        // rows.
        speedList.clear()
        speedList.add(WifiSpeedBean("网络设置$wifiName", 0))
        speedList.add(WifiSpeedBean("网络信号强度" + signalLevel, 2))
        speedList.add(WifiSpeedBean("网络连通性" + connectivityScore, 2))
        recyclerView?.setLayoutManager(LinearLayoutManager(this))
        adapter = WifiSpeedAdapter(this, R.layout.qnwl_uily_item_anti_rub_connected_net, speedList)
        recyclerView?.setAdapter(adapter)
        adapter?.updateItems(speedList)
        adapter?.notifyDataSetChanged()
        // Hidden while the automatic check runs; onFinish makes it visible.
        checkButton?.visibility = View.GONE

        loadFeedAd()

    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops queued RSSI messages and the delayed first check so none reach the views after
        // destruction; the running check and the event-bus registration end here too.
        uiHandler.removeCallbacksAndMessages(null)
        countDownTimer?.cancel()
        EventBusHelper.getInstance().unregister(this)
    }

    override fun onResume() {
        super.onResume()
        // Back from onStop, whose flag ended the polling loop: it is started again.
        if (isStopped) { isStopped = false; ThreadPoolUtil.execute(scanTask) }
        isStopped = false
    }

    override fun onStop() {
        super.onStop()
        // The polling loop ends when it next checks its condition, after the current two-second
        // sleep.
        isStopped = true
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onScanWifiStatus(event: ScanWifiAntiRubNetEvent) {
    }


    /**
     * Each LazyValue builds its helper on first access to value, and later accesses within this
     * activity reuse that instance.
     */
    private val locationHelper: LazyValue<LocationHelper> = LazyFactory.create { LocationHelper(this) }
    private val wifiHelper: LazyValue<WifiHelper> =LazyFactory.create { WifiHelper(this) }

    /**
     * Restarts location updates from scratch by stopping a running helper before start, then adds
     * a callback. While AppPrefs reports that location setting is in progress, a fix clears that
     * flag and formats the coordinates; a later fix stops the helper.
     */
    private fun startLocationUpdates() {
        if ((locationHelper.value).isStarted) {
            (locationHelper.value).stop()
        }
        (locationHelper.value).start()
        (locationHelper.value).addCallback(object : LocationCallback {
            override fun onLocationChanged(location: Location) {
                if (AppPrefs.getIsSettingLocation()) {
                    AppPrefs.setIsSettingLocation(false)
                    val nf: NumberFormat = DecimalFormat("0.00000000")
                    nf.format(location.longitude)
                    nf.format(location.latitude)
                } else {
                    if ((locationHelper.value).isStarted) {
                        (locationHelper.value).stop()
                    }
                }
            }
        })
    }

    /**
     * Requests fine location only while the setting flag is on; a grant leads to
     * startLocationUpdates, and a denial does nothing.
     */
    private fun checkLocationPermission() {
        if (AppPrefs.getIsSettingLocation()) {
            PermissionHelper.with(this@NetworkDetectionYDIANWFCNActivity).permission("android.permission.ACCESS_FINE_LOCATION")
                .request(object : PermissionCallback {
                    override fun onGranted(granted: MutableList<String>, allGranted: Boolean) {
                        startLocationUpdates()
                    }

                    override fun onDenied(denied: MutableList<String>, anyPermanentlyDenied: Boolean) {
                    }
                })
        }
    }
    /**
     * The video ad is shown only when the banner switch in AppConfig is on and the user is not
     * ad-free.
     */
    private fun showAdIfNeeded() {
        if (AppConfig.bannerEnabled && !AppPrefs.isAdFree()) {
            showVideoAd()
        }
    }

    private fun showVideoAd() {
        AdVideoManager.showVideo(this, object : AdVideoManager.VideoAdListener {
            override fun onSuccess() {
                AdVideoManager.notifyRewarded(this@NetworkDetectionYDIANWFCNActivity)
            }
            override fun onError() {}
            override fun onShowError() {}
            override fun showVideoClosed() {}
        })
        // Requests a new ad when none is ready, after the show call above has run.
        if (!AdVideoManager.isReady()) {
            AdVideoManager.requestAd("")
        }
    }

    private fun loadFeedAd() {
        // Same gate as showAdIfNeeded, and the container must exist; the ad is placed in the
        // container only in onSuccess.
        if (!AppConfig.bannerEnabled || AppPrefs.isAdFree()) return
        val container = adContainer ?: return
        AdLoader.load(this, object : AdLoader.FeedAdListener {
            override fun onSuccess() {
                AdLoader.fillContainer(container, this@NetworkDetectionYDIANWFCNActivity)
            }
            override fun onError() {}
        })
        AdLoader.show()
    }

    companion object {
        @JvmStatic
        fun startActivity(context: Context) {
            val intent = Intent(context, NetworkDetectionYDIANWFCNActivity::class.java)
            context.startActivity(intent)
        }
    }
}
