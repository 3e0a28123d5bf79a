/*
 * Shows the connected Wi-Fi signal strength (RSSI, in dBm) and a quality label, refreshed about
 * every two seconds. A background loop on ThreadPoolUtil reads the RSSI from WifiManager and posts
 * it as a message to a main-looper Handler, which writes both text views. Each loop ends when the
 * activity is finishing or the volatile stopped flag is set in onStop. onResume restarts polling
 * through the same event handler that type-3 bus events reach. The activity registers on the event
 * bus in initView and unregisters in onDestroy.
 */
package com.elravik.freekey.ui.activity

import eventbus.EventBusHelper
import org.greenrobot.eventbus.Subscribe

import android.content.Context
import android.content.Intent
import android.net.wifi.WifiManager
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import com.airbnb.lottie.LottieAnimationView
import com.gyf.immersionbar.ImmersionBar
import com.elravik.freekey.APP
import com.elravik.freekey.R
import com.elravik.freekey.AppConfig
import com.elravik.freekey.base.BaseActivity
import com.elravik.freekey.event.ScanWifiAntiRubNetEvent
import com.elravik.freekey.utils.ThreadPoolUtil
import com.elravik.freekey.utils.AppPrefs

import org.greenrobot.eventbus.ThreadMode

class FWUXinHaoJianCheActivity : BaseActivity() {

    val logTag: String = "QWXinHaoJianCheActivity"

    var wifiManager: WifiManager? = null
    var progressText: TextView? = null
    var statusText: TextView? = null
    private var scanAnimationView: LottieAnimationView? = null
    private var signalContainer: FrameLayout? = null

    /**
     * Runs on the main looper, so the polling threads never touch views directly. Messages with
     * what 0 carry the RSSI as an Int. For example, -45 is above -50 and gets the first label, -60
     * falls between and gets the last one, and -70 or -80 gets the middle one.
     */
    var uiHandler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            if (msg.what == 0) {
                val level = msg.obj as Int
                progressText!!.text = "$level"
                if (level > -50) {
                    statusText!!.text = "信号极好"
                } else if (level <= -70) {
                    statusText!!.text = "信号差"
                } else {
                    statusText!!.text = "信号一般"
                }
            }
        }
    }

    private var keyTitle: String = ""

    var scanEnabled: Boolean = false

    /**
     * Volatile because the main thread writes it in onStop and onResume while pool threads read
     * it.
     */
    @Volatile private var stopped: Boolean = false

    private var shortcutType: String = ""

    override fun getLayoutId(): Int {
        return R.layout.activity_signal_detection
    }

    override fun initView(view: View, savedInstanceState: Bundle?) {
        ImmersionBar.with(this)
            .statusBarDarkFont(true)
            .init()
        AppConfig.bannerEnabled = AppPrefs.getIsOriginal()
        AppConfig.channelName = "正在提升信号强度"
        // When the activity is started through startActivity below, there are no extras, so
        // keyTitle becomes empty and shortcutType keeps its empty default.
        if (intent != null && intent.extras != null) {
            // If the extras exist but lack a key, getString gives null, and toString turns that
            // into the text "null" rather than an empty string.
            keyTitle = intent.extras!!.getString("jilivoid_value").toString()
            shortcutType = intent.extras!!.getString("shortcut_type").toString()
            Log.e(logTag, "shortcut=${shortcutType}")
        } else {
            keyTitle = ""
        }
        Log.e(logTag, "显示111111111keyTitle:$keyTitle")
        EventBusHelper.getInstance().register(this)
        wifiManager = APP.instance.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        statusText = findViewById(R.id.txt_status)
        progressText = findViewById(R.id.txt_progress)
        signalContainer = findViewById(R.id.signal_container_net)
        scanAnimationView = findViewById(R.id.lottie_cooling_scan)
        scanAnimationView!!.playAnimation()
        findViewById<View>(R.id.iv_left).setOnClickListener { closeActivity() }
        // Polls the RSSI every two seconds until the screen finishes or stops
        ThreadPoolUtil.execute(Runnable {
            try {
                while (true) {
                    // The flag is checked only once per pass, so a loop can run for up to one more
                    // two-second sleep after onStop before it exits.
                    if (this.isFinishing || this.stopped) {
                        return@Runnable
                    }
                    val msg = Message()
                    msg.what = 0
                    msg.obj = wifiManager!!.connectionInfo.rssi
                    uiHandler.sendMessage(msg)
                    Thread.sleep(2000L)
                }
            } catch (e: Exception) {
            }
        })
        object : CountDownTimer(5000L, 1000L) {
            override fun onTick(millisUntilFinished: Long) {
            }

            override fun onFinish() {
                Log.e(logTag, "keyTitle:" + keyTitle)
                if (keyTitle == "2") {
                }
            }
        }.start()
    }

    private fun closeActivity() {
        finish()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onScanWifiStatus(event: ScanWifiAntiRubNetEvent) {
        // Only type 3 starts polling. Each such event starts another independent loop, so loops
        // already running are not replaced.
        if (event.type == 3) {
            ThreadPoolUtil.execute(Runnable {
                try {
                    while (true) {
                        if (this.isFinishing || this.stopped) {
                            return@Runnable
                        }
                        val msg = Message()
                        msg.what = 0
                        msg.obj = wifiManager!!.connectionInfo.rssi
                        uiHandler.sendMessage(msg)
                        Thread.sleep(2000L)
                    }
                } catch (e: Exception) {
                }
            })
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops queued RSSI messages so none update views after destruction.
        uiHandler.removeCallbacksAndMessages(null)
        EventBusHelper.getInstance().unregister(this)
    }

    override fun onResume() {
        super.onResume()
        // Back from onStop, whose flag ended the polling loops: one is started again.
        if (stopped) { stopped = false; onScanWifiStatus(ScanWifiAntiRubNetEvent(3)) }
        stopped = false
    }

    override fun onStop() {
        super.onStop()
        // Signals every running polling loop to exit on its next check.
        stopped = true
    }

    companion object {
        @JvmStatic
        fun startActivity(context: Context) {
            val intent = Intent(context, FWUXinHaoJianCheActivity::class.java)
            context.startActivity(intent)
        }
    }
}
