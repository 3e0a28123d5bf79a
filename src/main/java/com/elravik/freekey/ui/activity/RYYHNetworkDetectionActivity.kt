/*
 * Simulates a network check: a ten-second countdown reveals five result rows one by one by
 * swapping each row's progress bar for its text, then marks the check finished. The detecting flag
 * is shared by onTick, onFinish and the click handler, and it decides whether a tap may restart
 * the same timer. When the banner config is on and prefs report no ad loaded, an ad is loaded and
 * shown on open.
 */
package com.elravik.freekey.ui.activity

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.os.CountDownTimer
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import com.gyf.immersionbar.ImmersionBar
import com.elravik.freekey.AppConfig
import com.elravik.freekey.R
import com.elravik.freekey.base.BaseActivity
import com.elravik.freekey.utils.ActivityNavigator
import com.elravik.freekey.utils.AppPrefs
import com.elravik.freekey.wifiad.AdVideoManager

class RYYHNetworkDetectionActivity : BaseActivity() {

    private val tag="NetworkDetectionActivity"

    private lateinit var toolbarCloseIv:ImageView

    private lateinit var tvDetect:TextView
    private lateinit var tvOne:TextView
    private lateinit var pbOne :ProgressBar
    private lateinit var tvTwo:TextView
    private lateinit var pbTwo :ProgressBar
    private lateinit var tvThree:TextView
    private lateinit var pbThree :ProgressBar
    private lateinit var tvFour:TextView
    private lateinit var pbFour :ProgressBar
    private lateinit var tvFive:TextView
    private lateinit var pbFive :ProgressBar
    private lateinit var rlDetect:RelativeLayout
    /**
     * Nullable so that onDestroy can cancel it. It is built once in initView and reused for every
     * restart.
     */
    var timer: CountDownTimer?=null

    /**
     * Compared with "1" in initView to skip the automatic first run. The default lets the timer
     * start.
     */
    var source=""

    /**
     * Turns true only when the countdown reaches second 8 and false again in onFinish. Taps in
     * roughly the first second of a run still reset the rows.
     */
    var detecting=false

    companion object Launcher {
        fun start(context: Context) {
            ActivityNavigator.startActivity(context, RYYHNetworkDetectionActivity::class.java, false, null)
        }
    }

    /**
     * Shows the ad as soon as loading succeeds. The failure and close callbacks do nothing, so the
     * screen carries on unchanged.
     */
    private fun loadAd() {
        AdVideoManager.loadAd(this, object : AdVideoManager.Callback {
            override fun onSuccess() {
                AdVideoManager.showAd(this@RYYHNetworkDetectionActivity)
            }
            override fun onError() {
            }
            override fun onShowError() {
            }
            override fun showVideoClosed() {
            }
        })
        
        // Asks for a new ad only when the manager reports that none is ready.
        if (!AdVideoManager.isReady) {
            AdVideoManager.requestAd("")
        }
    }

    private fun checkAndShowAd() {
        if (AppConfig.bannerEnabled) {
            // Loading is skipped when prefs already mark an ad as loaded.
            val isLoaded = AppPrefs.isAdLoaded()
            
            if (!isLoaded) {
                loadAd()
            }
        }
    }

    override fun getLayoutId():Int{
        return R.layout.activity_network_detection
    }

    override fun initView(view: View,savedInstanceState: Bundle?) {
        ImmersionBar.with(this).statusBarDarkFont(true).init()
        toolbarCloseIv=findViewById(R.id.toolbar_close_iv)

        tvDetect=findViewById(R.id.tv_detect)
        tvOne=findViewById(R.id.tv_one)
        pbOne=findViewById(R.id.pb_one)
        tvTwo=findViewById(R.id.tv_two)
        pbTwo=findViewById(R.id.pb_two)
        tvThree=findViewById(R.id.tv_three)
        pbThree=findViewById(R.id.pb_three)
        tvFour=findViewById(R.id.tv_four)
        pbFour=findViewById(R.id.pb_four)
        tvFive=findViewById(R.id.tv_five)
        pbFive=findViewById(R.id.pb_five)
        rlDetect=findViewById(R.id.rl_detect)

        toolbarCloseIv.setOnClickListener { finish() }
        // Runs for 10000 ms with a 1 ms interval, so onTick fires many times per second. Each when
        // branch repeats the same assignments for a whole second, which has no extra effect.
        timer=object : CountDownTimer((10000), (1)) {
            override fun onFinish() {
                // Row five has no tick branch and is revealed only here, when the countdown ends.
                tvFive.visibility=View.VISIBLE
                pbFive.visibility=View.GONE
                detecting=false
                tvDetect.text="重新检测"
            }

            @SuppressLint("LongLogTag")
            override fun onTick(millisUntilFinished: Long) {
                Log.i(tag, "millisUntilFinished:$millisUntilFinished")

                // Whole seconds left; each step is revealed at a fixed second
                val secondsLeft = (millisUntilFinished / 1000).toInt()

                // For example, 8999 down to 8000 ms gives 8, so row one appears about a second in.
                // Rows two, three and four follow at 6, 4 and 2, and second 9 only changes the
                // label.
                when(secondsLeft){
                    6->{
                        tvTwo.visibility=View.VISIBLE
                        pbTwo.visibility=View.GONE
                    }
                    8->{
                        detecting=true
                        tvOne.visibility=View.VISIBLE
                        pbOne.visibility=View.GONE
                    }
                    4->{
                        tvThree.visibility=View.VISIBLE
                        pbThree.visibility=View.GONE
                    }
                    2->{
                        tvFour.visibility=View.VISIBLE
                        pbFour.visibility=View.GONE
                    }
                    9->{
                        tvDetect.text="正在检测中.."

                    }
                }

            }
        }
        // The countdown starts at once unless source is "1", in which case it starts only on a
        // tap.
        if (source!="1"){
            timer?.start()
        }
        rlDetect.setOnClickListener{
            // Puts every row back into its loading state so that the restarted timer can reveal
            // them in order again.
            if (!detecting){
                tvOne.visibility=View.GONE
                pbOne.visibility=View.VISIBLE
                tvTwo.visibility=View.GONE
                pbTwo.visibility=View.VISIBLE
                tvThree.visibility=View.GONE
                pbThree.visibility=View.VISIBLE
                tvFour.visibility=View.GONE
                pbFour.visibility=View.VISIBLE
                tvFive.visibility=View.GONE
                pbFive.visibility=View.VISIBLE
                timer?.start()
            }
        }
        
        checkAndShowAd()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops further ticks and onFinish from touching views after the activity is destroyed.
        timer?.cancel()
    }
}
