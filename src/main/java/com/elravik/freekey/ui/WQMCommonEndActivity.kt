/*
 * Shows the result screen that follows one of several network functions and leads the user on to
 * the next one. onCreate reads the int extra "result_function" and picks one show method. That
 * method fills the shared result panel, the speed panel or the signal panel and wires the buttons.
 * onCreate then starts the banner ad, the reward and interstitial ad sequence and the button
 * animation. The ad sequence ends in startCountdownAndAd, which, while AppConfig.autoRefresh is
 * set, builds a three-second timer; the timer starts when the interstitial closes and then opens
 * the next function's start activity. The handler, the timer and the countdownFinished flag are
 * shared by the ad callbacks, the buttons, the back key and onDestroy, which cancels the timer and
 * clears every pending post.
 */
package com.elravik.freekey.ui

import android.content.Context
import android.content.Intent
import android.net.wifi.WifiManager
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import com.gyf.immersionbar.ImmersionBar
import com.elravik.freekey.AppConfig
import com.elravik.freekey.R
import com.elravik.freekey.bean.WQMCheckDetailInfo
import com.elravik.freekey.bean.WQMDeviceItem
import com.elravik.freekey.event.FunctionCPTwoEvent
import com.elravik.freekey.ui.activity.check.WQMCheckDetailActivity
import com.elravik.freekey.ui.activity.safe.WQMSafeStartActivity
import com.elravik.freekey.ui.activity.signal.WQMSignalStartActivity
import com.elravik.freekey.ui.activity.speed.WQMSpeedStartActivity
import com.elravik.freekey.ui.widget.ShimmerLayout
import com.elravik.freekey.utils.AppPrefs
import com.elravik.freekey.utils.NetworkUtils
import com.elravik.freekey.utils.ScreenUtils
import com.elravik.freekey.wifiad.AdManager
import com.elravik.freekey.wifiad.GMCPThreeAdUtils
import com.elravik.freekey.wifiad.RewardAdManager
import common.AppConst
import eventbus.EventBusHelper
import statusbar.StatusBarHelper
import app.ui.binding.CommonEndBinding
import java.util.Formatter

class WQMCommonEndActivity : AppCompatActivity() {
    private lateinit var binding: CommonEndBinding
    val tag = "CommonEndActivity"
    /**
     * Function code from the intent; it stays -1 until onCreate reads it, and the navigation
     * branches compare it against 3, 0 and 6.
     */
    var functionType = -1
    lateinit var tips_info_layout: RelativeLayout
    lateinit var tv_bt: TextView
   lateinit var rl_show_animation: ShimmerLayout
    lateinit var tv_des: TextView
    lateinit var tv_des_title: TextView
    lateinit var dialog_iv_type_icon: ImageView
    /**
     * Preference key stored by setupButtons and written again by the back key, so back marks the
     * same function done as the confirm and cancel buttons.
     */
    var backFunction: String = ""
    /**
     * Non-null only after startCountdownAndAd has run with AppConfig.autoRefresh set; the buttons
     * and the back key test it, so without a timer those paths never open a next screen.
     */
    var timer: CountDownTimer? = null
    /**
     * Shared by every timer startCountdownAndAd creates, so only the first onFinish to run starts
     * the next activity.
     */
    var countdownFinished = false
    var dialogShown = false
    /**
     * Main-looper handler used for every delayed ad step, so onDestroy can drop all of them at
     * once by passing a null token.
     */
    private val handler = Handler(Looper.getMainLooper())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = CommonEndBinding.inflate(layoutInflater)
        setContentView(binding.root)
        bindViews()
        setupStatusBar()

        // Read before the when below, so for codes 4, 2, 1 and 5, whose show methods clear
        // autoRefresh, the tips layout still follows the value the screen was opened with.
        if(AppConfig.autoRefresh){
            tips_info_layout.visibility = View.VISIBLE
            binding.cancelButton.visibility = View.GONE
        }else{
            tips_info_layout.visibility = View.GONE
        }

        // Defaults to 0 when the extra is absent, which selects the signal result; a code outside
        // 0 to 6 matches no branch, and no panel text or button handler is set.
        functionType = intent.getIntExtra("result_function",0)

        Log.e(tag,"functionType:$functionType")

        // Codes 3, 6 and 0 keep autoRefresh and chain fast to safe to signal to speed through the
        // promo card and the timer; the speed result, code 5, clears autoRefresh and sets no card
        // handler.
        when (functionType) {
            3 -> showFastResult()
            6 -> showSafeResult()
            5 -> showSpeedResult()
            0 -> showSignalResult()
            4 -> showMonitorResult()
            2 -> showGuardResult()
            1 -> showLanResult()
        }

        // The ad calls come after the when because some show methods clear autoRefresh, and
        // loadRewardVideo and startCountdownAndAd read it.
        loadTopAd()
        loadRewardVideo()
        animateButton()
    }

    /**
     * Fast result: both lines carry a random count with the number highlighted, and the promo card
     * leads to the safe start activity.
     */
    private fun showFastResult() {
        setupButtons("fast")

        val random = AppConst.random
        // Bounds are passed to AppConst.random; the drawn value feeds both the text and the span
        // length below.
        var count = random.randomInt(25, 35)

        var netCount = random.randomInt(15, 28)

        val descOne: String = (resources.getString(R.string.fast_finish_tips_part)) + count + (resources.getString(R.string.opt_bai))
        val descSpanableOne: SpannableString = SpannableString(descOne)
        // Colors the last digits-plus-one characters: with count 30 in a 20-character string the
        // span runs from 17 to 20.
        descSpanableOne.setSpan(
            ForegroundColorSpan(ResourcesCompat.getColor(resources, R.color.default_yellow, null)),
            descOne.length - count.toString().length - 1, descOne.length,
            Spanned.SPAN_EXCLUSIVE_INCLUSIVE
        )

        val descTwo = (resources.getString(R.string.fast_finish_tips_small_part1)) + netCount + (resources.getString(R.string.fast_finish_tips_small_part2))
        val descSpanableTwo: SpannableString = SpannableString(descTwo)

        // Fixed start index 3 with length digits plus one, so netCount 20 gives the range 3 to 6
        // whatever the resource text is.
        descSpanableTwo.setSpan(
            ForegroundColorSpan(ResourcesCompat.getColor(resources, R.color.default_yellow, null)),
            3, 3+netCount.toString().length+1,
            Spanned.SPAN_EXCLUSIVE_INCLUSIVE
        )

        binding.descriptionText.setTextColor(ResourcesCompat.getColor(resources, R.color.white, null))

        val title = resources.getString(R.string.fast_title)

        showResultTexts(
            title,
            descSpanableOne,
            descSpanableTwo
        )

        tv_des_title.text = "网络诊断"
        tv_des.text = "网络链接不稳定，完成网络诊断提示网络流畅度"
        tv_bt.text = "立即诊断"

        // Cancels any countdown first so its onFinish cannot start a second activity, then opens
        // the safe start screen and closes this one.
        rl_show_animation.setOnClickListener {
            if(timer!=null){
                timer?.cancel()
            }
            val intent = Intent(this, WQMSafeStartActivity::class.java)
            startActivity(intent)
            finish()
        }
    }

    /**
     * Safe result: one random count in the detail line, with the promo card leading to the signal
     * start activity.
     */
    private fun showSafeResult() {
        setupButtons("safe")

        val random = AppConst.random
        val netCount = random.randomInt(3, 7)
        var descTwo: String = (resources.getString(R.string.safe_finish_tips_small_part1)) + netCount + (resources.getString(R.string.safe_finish_tips_small_part2))
        val descSpanableTwo: SpannableString = SpannableString(descTwo)
        // Colors the last three characters whatever the digit count: a 25-character string gets 22
        // to 25.
        descSpanableTwo.setSpan(
            ForegroundColorSpan(ResourcesCompat.getColor(resources, R.color.default_yellow, null)),
            descTwo.length - 3, descTwo.length,
            Spanned.SPAN_EXCLUSIVE_INCLUSIVE
        )

        val title = resources.getString(R.string.safe_title)
        showResultTexts(title,
            SpannableString(resources.getString(R.string.safe_finish_tips)),
            descSpanableTwo
            )

        tv_des_title.text = "信号检测"
        tv_des.text = "网络信号不稳定，刷视频、打游戏卡顿。"
        tv_bt.text = "立即检测"

        rl_show_animation.setOnClickListener {
            if(timer!=null){
                timer?.cancel()
            }
            val intent = Intent(this, WQMSignalStartActivity::class.java)
            startActivity(intent)
            finish()
        }
    }

    /**
     * Clearing autoRefresh here means the ad sequence creates no timer, so confirm only records
     * the function and finishes.
     */
    private fun showMonitorResult() {
        AppConfig.autoRefresh = false

        setupButtons("monitor")
        val title = resources.getString(R.string.monitor_title)
        showResultTexts(title,
            SpannableString(resources.getString(R.string.monitor_finish_tips)),
            SpannableString(resources.getString(R.string.monitor_finish_tips_small))
            )
    }

    /**
     * Same as the monitor result: static texts, autoRefresh cleared, no next-screen chaining.
     */
    private fun showGuardResult() {
        AppConfig.autoRefresh = false
        setupButtons("guard")
        val title = resources.getString(R.string.guard_title)
        showResultTexts(title,
            SpannableString(resources.getString(R.string.guard_finish_tips)),
            SpannableString(resources.getString(R.string.guard_finish_tips_small))
            )
    }

    private fun setupStatusBar() {
        ImmersionBar.with(this)
            .transparentStatusBar()
            .transparentNavigationBar()
            .init()
        // Top padding equal to the status bar height keeps the title below the transparent status
        // bar.
        binding.statusBarView.setPadding(
            0, StatusBarHelper.getStatusBarHeight(this), 0, 0
        )
        // 12 dp at the sides and 20 dp on top, plus the navigation bar height at the bottom so the
        // buttons stay above the transparent navigation bar.
        binding.contentView.setPadding(
            ScreenUtils.dpToPx(12, this),
            ScreenUtils.dpToPx(20, this),
            ScreenUtils.dpToPx(12, this),
            StatusBarHelper.getNavigationBarHeight(this)
        )
    }

    /**
     * LAN result: shows how many devices the caller passed and lets the detail text open a list of
     * their IP addresses.
     */
    private fun showLanResult() {
        AppConfig.autoRefresh = false

        val bundle = intent.extras
        // When the extra is missing the nullable cast yields null, and the count below falls back
        // to 0.
        val deviceList = bundle?.getSerializable("result_function_device_list") as ArrayList<WQMDeviceItem>?
        setupButtons("check")
        var descTwo: String =
            (resources.getString(R.string.check_finish_tips_small_part1)) + (deviceList?.size
                ?: 0) + (resources.getString(R.string.check_finish_tips_small_part2))
        val descSpanableTwo: SpannableString = SpannableString(descTwo)
        // Same last-three-characters highlight as the safe result, independent of how many digits
        // the count has.
        descSpanableTwo.setSpan(
            ForegroundColorSpan(ResourcesCompat.getColor(resources, R.color.default_yellow, null)),
            descTwo.length - 3, descTwo.length,
            Spanned.SPAN_EXCLUSIVE_INCLUSIVE
        )
        val title = "局域网设备"
        showResultTexts(title, SpannableString(resources.getString(
            R.string.check_finish_tips)) ,descSpanableTwo)

        // One detail entry per device, built from its IP address; a missing or empty list leaves
        // this empty, and the click still sends it.
        val hostInfoList: MutableList<WQMCheckDetailInfo> = ArrayList<WQMCheckDetailInfo>()
        if (!deviceList.isNullOrEmpty()) {
            for (deviceItem in deviceList) {
                hostInfoList.add(WQMCheckDetailInfo(deviceItem.ipAddress))
            }
        }

        binding.detailText.setOnClickListener {
            val intent = Intent(this, WQMCheckDetailActivity::class.java)
            val bundle = Bundle()
            // Wrapped in a new ArrayList because putSerializable takes a Serializable and the
            // declared MutableList type is not one.
            bundle.putSerializable("checkdetail", ArrayList(hostInfoList))
            intent.putExtras(bundle)
            startActivity(intent)
        }
    }

    private fun showSignalResult() {
        setupButtons("signal")
        // Switches to the signal panel before its texts are set, since showResultTexts is not used
        // on this path.
        showSignalLayout()

        val signalSpannable = SpannableString(resources.getString(R.string.signal_finish_tips))
        // Colors the first four characters of the resource text.
        signalSpannable.setSpan(
            ForegroundColorSpan(ResourcesCompat.getColor(resources, R.color.default_yellow, null)),
            0, 4,
            Spanned.SPAN_EXCLUSIVE_INCLUSIVE
        )
        binding.signalText.text = signalSpannable

        // Index 0 holds the frequency and index 1 the channel, so the label reads channel then
        // frequency: 2437 MHz shows as 6 2437MHZ.
        val wifiChannel = getWifiChannels( this)
        binding.frequencyText.text = "${wifiChannel?.get(1)} ${wifiChannel?.get(0)}MHZ"

        tv_des_title.text = "网络测速"
        tv_des.text = "疑似多台陌生设备连接，严重影响网速和网络安全"
        tv_bt.text = "立即检测"

        rl_show_animation.setOnClickListener {
            if(timer!=null){
                timer?.cancel()
            }
            val intent = Intent(this, WQMSpeedStartActivity::class.java)
            startActivity(intent)
            finish()
        }
    }

    /**
     * Builds a two-element list from the current connection: frequency first, then the channel, or
     * null when the frequency is outside both ranges.
     */
    private fun getWifiChannels(context: Context): List<Int?>? { //返回连接频率和对应的信道
        val wifiManager = context.getSystemService(Context.WIFI_SERVICE) as WifiManager
        val info = wifiManager.connectionInfo
        // 得到连接的频率
        val frequency = info.frequency
        val channelList: MutableList<Int?> = mutableListOf()
        channelList.add(frequency)
        // 2.4 GHz channels count 5 MHz steps from 2412 as channel 1, so 2437 gives 25/5+1 = 6; 5
        // GHz counts from 5170 as 34, so 5180 gives 10/5+34 = 36; integer division drops
        // remainders, so 2484 gives 72/5+1 = 15.
        val itemVal =
            if (frequency in 2412..2484) {
                (frequency - 2412) / 5 + 1
            } else if (frequency in 5170..5825) {
                (frequency - 5170) / 5 + 34
            } else null
        channelList.add(itemVal)
        return channelList
    }

    /**
     * Speed result: shows the upload, download and latency values stored in AppConfig, plus the
     * operator name.
     */
    private fun showSpeedResult() {
        setupButtons("speed")
        setupSpeedLayout()
        AppConfig.autoRefresh = false

        // java.util.Formatter uses the default locale, so the decimal separator follows the
        // device; 12.346 becomes 12.35.
        val fm = Formatter()
        val uploadSpeedText = fm.format("%.2f", AppConfig.uploadSpeed).toString()
        binding.speedText.text = uploadSpeedText + "Mbps"

        // A new Formatter is needed because format appends to its own buffer, and reusing fm would
        // put the upload text in front.
        val downloadSpeedText = Formatter().format("%.2f", AppConfig.downloadSpeed).toString()
        binding.downloadText.text = downloadSpeedText + "Mbps"

        val pingText = AppConfig.latency.toString()
        binding.pingText.text = pingText + "ms"

        binding.actionText.text = "china"
        var networkName = NetworkUtils.getNetworkOperatorName(this)
        // TextUtils.isEmpty also covers null, so a missing operator name gets the fixed fallback
        // text.
        if (TextUtils.isEmpty(networkName)) {
            networkName = "无卡"
        }

        binding.networkText.text = networkName
    }

    /**
     * Speed panel takes 24% and the bottom block 70% of the parent height; apply edits the params
     * and also assigns them back so the view is laid out again.
     */
    private fun setupSpeedLayout() {
        binding.resultLayout.visibility = View.GONE
        binding.speedLayout.visibility = View.VISIBLE
        binding.signalLayout.visibility = View.GONE

        (binding.speedLayout.layoutParams as ConstraintLayout.LayoutParams).apply {
            matchConstraintPercentHeight = 0.24f
        }.also { binding.speedLayout.layoutParams = it }

        (binding.bottomLayout.layoutParams as ConstraintLayout.LayoutParams).apply {
            matchConstraintPercentHeight = 0.7f
        }.also { binding.bottomLayout.layoutParams = it }

        binding.titleText.text = getString(R.string.speed_title)
    }

    /**
     * Both buttons mark the function done in the funmark preferences before leaving; only confirm
     * can open the next function, and only when a timer exists and autoRefresh is still set.
     */
    private fun setupButtons(function: String) {
        backFunction = function
        binding.confirmButton.setOnClickListener {
            val funs =  getSharedPreferences("funmark", Context.MODE_PRIVATE)
            val editor = funs.edit()
            editor.putBoolean(function, true)
            // apply writes in the background, so finish below does not wait for the disk.
            editor.apply()

            if(timer!=null){
                timer?.cancel()
                if(AppConfig.autoRefresh){
                    // Same mapping as the timer's onFinish: 3 to safe, 0 to speed, 6 to signal;
                    // any other code only finishes.
                    if(functionType==3){
                        val intent = Intent(
                            this, WQMSafeStartActivity::class.java)
                        startActivity(intent)
                    }else if(functionType==0){
                        val intent = Intent(
                            this, WQMSpeedStartActivity::class.java)
                        startActivity(intent)
                    }else if(functionType==6){
                        val intent = Intent(
                            this, WQMSignalStartActivity::class.java)
                        startActivity(intent)
                    }
                }
            }

            finish()
        }

        // Hidden at start when autoRefresh was set, so this path is reachable only on screens
        // opened without it.
        binding.cancelButton.setOnClickListener {
            val funs =  getSharedPreferences("funmark", Context.MODE_PRIVATE)
            val editor = funs.edit()
            editor.putBoolean(function, true)
            editor.apply()

            finish()
        }
    }

    /**
     * Signal panel takes 20% and the bottom block 74% of the parent height, reassigned the same
     * way as in setupSpeedLayout.
     */
    private fun showSignalLayout() {
        binding.resultLayout.visibility = View.GONE
        binding.speedLayout.visibility = View.GONE
        binding.signalLayout.visibility = View.VISIBLE

        (binding.signalLayout.layoutParams as ConstraintLayout.LayoutParams).apply {
            matchConstraintPercentHeight = 0.2f
        }.also { binding.signalLayout.layoutParams = it }

        (binding.bottomLayout.layoutParams as ConstraintLayout.LayoutParams).apply {
            matchConstraintPercentHeight = 0.74f
        }.also { binding.bottomLayout.layoutParams = it }

        binding.titleText.text = getString(R.string.signal_title)
    }

    /**
     * Panel used by every code except signal and speed; it hides the other two panels so only one
     * of the three shows.
     */
    private fun showResultTexts(
        title: String,
        description: SpannableString,
        detail: SpannableString
    ) {
        binding.resultLayout.visibility = View.VISIBLE
        binding.speedLayout.visibility = View.GONE
        binding.signalLayout.visibility = View.GONE

        binding.titleText.text = title
        binding.descriptionText.text = description
        binding.detailText.text = detail
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the scale animation that animateButton started on the promo card.
        clearButtonAnimation()

        // Cancels the timer and the posted ad callbacks so neither onFinish nor a late ad step
        // can start an activity or a timer after this one is gone.
        if(timer!=null){
            timer?.cancel()
        }
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * Back marks backFunction done, cancels the timer and, under autoRefresh, opens the next
     * screen with the same mapping as confirm; the key still goes to the superclass afterwards.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            val funs =  getSharedPreferences("funmark", Context.MODE_PRIVATE)
            val editor = funs.edit()
            editor.putBoolean(backFunction, true)
            editor.apply()

            if(timer!=null){
                timer?.cancel()
                if(AppConfig.autoRefresh){
                    if(functionType==3){
                        val intent = Intent(
                            this, WQMSafeStartActivity::class.java)
                        startActivity(intent)
                        finish()
                    }else if(functionType==0){
                        val intent = Intent(
                            this, WQMSpeedStartActivity::class.java)
                        startActivity(intent)
                        finish()
                    }else if(functionType==6){
                        val intent = Intent(
                            this, WQMSignalStartActivity::class.java)
                        startActivity(intent)
                        finish()
                    }
                }
            }

        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Looks up views by id alongside the binding; it must run after setContentView and before any
     * show method, since they all write to these fields.
     */
    private fun bindViews(){
        tips_info_layout = findViewById(R.id.tips_info_layout)
        tv_bt = findViewById(R.id.tv_bt)
        tv_des = findViewById(R.id.tv_des)
        tv_des_title = findViewById(R.id.tv_des_title)
        dialog_iv_type_icon = findViewById(R.id.dialog_iv_type_icon)
        rl_show_animation = findViewById(R.id.rl_show_animation)
    }

    /**
     * Banner is requested only when banners are enabled and the user is not ad-free; on success it
     * is placed into resultContainerMine.
     */
    private fun loadTopAd() {
        if (AppConfig.bannerEnabled && !AppPrefs.isAdFree()) {
            AdManager.loadAd(
                this,
                object : AdManager.AdListener {
                    override fun onError() {
                        Log.e(tag, "CommonEndActivity onError")
                    }

                    override fun onSuccess() {
                        Log.e(tag, "CommonEndActivity onSuccess")
                        AdManager.showInto(binding.resultContainerMine, this@WQMCommonEndActivity)
                    }
                }
            )
            AdManager.preload("")
        }
    }

    /**
     * Shows the interstitial 800 ms after the call, through the same handler that onDestroy
     * clears.
     */
    private fun showCpAdDelayed() {
        handler.postDelayed(
            {
                GMCPThreeAdUtils.showCpAd(this)
                Log.e(tag, "jl function showVideoClosed")
            },
            800
        )
    }

    /**
     * With a ready reward ad it shows it, and one second later loads the interstitial without
     * showing it; closing the reward video later schedules a shown interstitial.
     */
    private fun loadRewardVideo() {
        if (AppConfig.bannerEnabled && !AppPrefs.isAdFree()) {
            val isReady = RewardAdManager.isReady()

            if (isReady) {
                RewardAdManager.show(object : RewardAdManager.RewardAdListener {

                    override fun onEarnRewards() {
                    }

                    override fun showVideoClosed() {
                        // Closing the reward video leads to a second interstitial load that is
                        // shown once it succeeds.
                        scheduleCpAd()
                    }

                    override fun onLoadSuccess() {
                        Log.e(tag, "jl function onLoadSuccess")
                    }

                    override fun onLoadError() {
                        Log.e(tag, "jl function onLoadError")
                    }

                    override fun onShowError() {
                        Log.e(tag, "jl function onShowError")
                    }
                }, this)

                //加个一秒的延时，不用等加载激励成功
                handler.postDelayed(
                    {
                        // Tells RewardAdManager the wait is over, then loads the interstitial with
                        // cpShow false, so its onSuccess does not display it.
                        RewardAdManager.onTimeout(this)
                        //只加载插屏广告，不立即显示
                        startCountdownAndAd(false)
                    },
                    1000
                )
            } else {
                // Without a ready reward ad both branches end in startCountdownAndAd(true) after
                // one second; scheduleCpAd only rechecks the ad switches first.
                if (AppConfig.autoRefresh) {
                    scheduleCpAd()
                } else {
                    handler.postDelayed(
                        {
                            //无激励、只有插屏时，加一秒的延时
                            startCountdownAndAd(true)
                        },
                        1000
                    )
                }
            }
        }
    }

    /**
     * Posts startCountdownAndAd(true) one second later, and only while banners are enabled and the
     * user is not ad-free.
     */
    fun scheduleCpAd() {
        if (AppConfig.bannerEnabled && !AppPrefs.isAdFree()) {
            handler.postDelayed(
                {
                    startCountdownAndAd(true)
                },
                1000
            )
        }
    }

    /**
     * Builds the countdown timer when autoRefresh is set, loads the interstitial and shows it only
     * when cpShow is true; the timer starts only when that ad is closed.
     */
    fun startCountdownAndAd(cpShow: Boolean) {
        if (AppConfig.bannerEnabled && !AppPrefs.isAdFree()) {
            if(AppConfig.autoRefresh){
                // 3000 ms with 1000 ms ticks; the button text divides the remaining millis by 1000
                // and rounds down, so 2999 ms shows 2.
                timer = object : CountDownTimer(3000, 1000) {
                    override fun onTick(millisUntilFinished: Long) {
                        tv_bt.text = "立即检测(" + millisUntilFinished / 1000 + "S)"
                    }
                    override fun onFinish() {
                        // Guards against a second timer from a later startCountdownAndAd call
                        // running onFinish again.
                        if(!countdownFinished){
                            countdownFinished = true
                            if(functionType==3){
                                val intent = Intent(
                                    this@WQMCommonEndActivity, WQMSafeStartActivity::class.java)
                                startActivity(intent)
                                finish()
                            }else if(functionType==0){
                                val intent = Intent(
                                    this@WQMCommonEndActivity, WQMSpeedStartActivity::class.java)
                                startActivity(intent)
                                finish()
                            }else if(functionType==6){
                                val intent = Intent(
                                    this@WQMCommonEndActivity, WQMSignalStartActivity::class.java)
                                startActivity(intent)
                                finish()
                            }
                        }
                    }
                }
            }

            // Called up to twice per screen, once from the reward timeout and once from the reward
            // close, and each call creates a new listener.
            GMCPThreeAdUtils.loadAd(
                this,
                object : GMCPThreeAdUtils.Listener {
                    override fun onSuccess() {
                        Log.e(tag, "GMCPThreeAdUtils onSuccess cpShow:$cpShow")
                        if (cpShow) {
                            GMCPThreeAdUtils.showCpAd(this@WQMCommonEndActivity)
                        }
                    }

                    override fun showVideoClosed() {
                        Log.e(tag, "GMCPThreeAdUtils showVideoClosed")
                        //倒计时开始
                        if(timer!=null){
                            // The countdown runs only after the interstitial closes; without a
                            // shown interstitial no timer starts and the screen waits for the
                            // user.
                            timer?.start()
                        }
                        // Posts the closing event through EventBusHelper after the countdown has
                        // been started.
                        EventBusHelper.getInstance().post(FunctionCPTwoEvent(2))
                    }

                    override fun onShowError() {
                    }

                    override fun onError() {
                        Log.e(tag, "GMCPThreeAdUtils onError")
                    }
                }
            )
            // Preloads only when GMCPThreeAdUtils reports no loaded ad, so an ad that is already
            // loaded is not requested again.
            if (!GMCPThreeAdUtils.isLoaded()) {
                GMCPThreeAdUtils.preload("")
            }
        }
    }

    /**
     * Called from onDestroy so the promo card animation stops with the activity.
     */
    fun clearButtonAnimation() {
        rl_show_animation.clearAnimation()
    }

    fun animateButton() {
        // Loads the scale animation from resources and starts it on the promo card at once.
        val fillAnimation = AnimationUtils.loadAnimation(this, R.anim.qnwl_ama_scale_animation)
        rl_show_animation.setAnimation(fillAnimation)
        rl_show_animation.startAnimation(fillAnimation)
    }
}
