/*
 * Shows a list of check-detail records passed in through the intent, together with the name of the
 * connected Wi-Fi network, in a layout that draws under a transparent status bar. onCreate reads
 * the list, inflates the binding, pads the root layout, fills the RecyclerView through
 * CheckDetailAdapter and fills the SSID label. Ads follow two paths: an end ad only when the list
 * is empty, and a video ad on every open. Both paths return early when AppConfig.bannerEnabled is
 * false or AppPrefs.getIsShTag() is true.
 */
package com.elravik.freekey.ui.activity.check

import android.content.Context
import android.net.wifi.WifiManager
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.gyf.immersionbar.ImmersionBar
import com.elravik.freekey.AppConfig
import com.elravik.freekey.bean.WQMCheckDetailInfo
import com.elravik.freekey.ui.adapter.CheckDetailAdapter
import com.elravik.freekey.utils.AppPrefs
import com.elravik.freekey.utils.ScreenUtils
import com.elravik.freekey.wifiad.AdManager
import com.elravik.freekey.wifiad.VideoAdManager
import app.ui.binding.CheckDetailBinding
import statusbar.StatusBarHelper

class WQMCheckDetailActivity : AppCompatActivity() {
    val tag = "CheckDetailActivity"
    private lateinit var binding: CheckDetailBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The cast is unchecked, and the result is non-null, so a missing "checkdetail" extra
        // makes the cast throw before any layout is set.
        val list = intent.extras?.getSerializable("checkdetail") as ArrayList<WQMCheckDetailInfo>

        binding = CheckDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)
        ImmersionBar.with(this)
            .transparentStatusBar()
            .init()

        binding.backButton.setOnClickListener { onBackClick(it) }

        // The end ad is requested only for an empty list; its success callback puts the ad into
        // resultContainerMine.
        if (list.size == 0)
            showEndAd()

        // 动态设置 paddingTop
        val statusBarHeight = StatusBarHelper.getStatusBarHeight(this)
        // ImmersionBar lets content draw under the status bar, so the top padding keeps the
        // content below it; the bottom padding converts 20 dp to pixels.
        binding.rootLayout.setPadding(
            0,
            statusBarHeight,
            0,
            ScreenUtils.dpToPx(20, this)
        )

        binding.recyclerView.layoutManager = LinearLayoutManager(this)

        val adapter = CheckDetailAdapter(list)
        adapter.setContext(this)
        binding.recyclerView.adapter = adapter

        val wifiManager =
            applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        val wifiInfo = wifiManager.connectionInfo
        // The SSID is read with surrounding quotes, so the substring drops the first and last
        // characters, for example "Home" in quotes is shown as Home.
        if (wifiInfo.ssid != null && wifiInfo.ssid != "") {
            binding.ssidText.text = wifiInfo.ssid.substring(1, wifiInfo.ssid.length - 1)
        }

        showReturnAd()
    }

    private fun onBackClick(view: View) {
        finish()
    }

    private fun showEndAd() {
        if (!AppConfig.bannerEnabled || AppPrefs.getIsShTag())
            return

        // 显示广告
        AdManager.showEndAd(this, object : AdManager.AdListener {
            override fun onError() {
                Log.e(tag, "CommonEndActivity onError")
            }

            override fun onSuccess() {
                Log.e(tag, "CommonEndActivity onSuccess")
                AdManager.showInContainer(
                    binding.resultContainerMine,
                    this@WQMCheckDetailActivity
                )
            }
        })
        // Runs 800 ms after the ad request is made, whether or not the ad has loaded by then.
        Handler().postDelayed({
            hideAdDelayed()
        }, 800)
    }

    /** 延迟隐藏广告显示 */
    private fun hideAdDelayed() {
        AdManager.hideAd("")
    }

    private fun showReturnAd() {
        if (!AppConfig.bannerEnabled || AppPrefs.getIsShTag()) {
            return
        } else {
            VideoAdManager.loadAd(this, object : VideoAdManager.VideoAdListener {
                override fun onError() {
                    Log.e(tag, "showAdReturnCpTwo cp onError")
                }

                override fun onSuccess() {
                    Log.e(tag, "showAdReturnCpTwo cp onSuccess")
                    // A successful load shows the video only when isReady() also returns true.
                    if (VideoAdManager.isReady()) {
                        VideoAdManager.show(this@WQMCheckDetailActivity)
                    }
                }

                override fun onShowError() {

                }

                override fun showVideoClosed() {
                    Log.e(tag, "showAdReturnCpTwo cp showVideoClosed" + "isShowTwoAd")
                }
            })
        }

        // 预加载
        if (AppConfig.bannerEnabled && !AppPrefs.getIsShTag()) {
            // Runs under the same condition that lets loadAd start, so a preload happens only when
            // a load was also requested.
            VideoAdManager.preload("")
        }
    }
}
