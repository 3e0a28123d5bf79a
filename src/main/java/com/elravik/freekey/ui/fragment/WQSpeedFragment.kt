/*
 * Shows the latest latency, download and upload figures held in AppConfig, and its button opens
 * the speed test screen. After the view is created, the fragment registers on the default
 * EventBus, binds its views and fills in the text once. After that, an UpViewEvent of type 1
 * refreshes the figures and an XXLEvent of type 2 loads a feed ad into the container. Both
 * subscribers run on the main thread, so they touch views the same way the lifecycle callbacks do,
 * and the registration lasts until onDestroy unregisters it.
 */
package com.elravik.freekey.ui.fragment

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.RequiresApi
import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.Fragment
import com.elravik.freekey.AppConfig
import com.elravik.freekey.R
import com.elravik.freekey.event.UpViewEvent
import com.elravik.freekey.event.XXLEvent
import com.elravik.freekey.ui.activity.speed.WQMSpeedStartActivity
import com.elravik.freekey.utils.AppPrefs
import com.elravik.freekey.wifiad.AdManager
import java.util.Formatter
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class WQSpeedFragment : Fragment() {
    private lateinit var latencyText: TextView
    private lateinit var downloadText: TextView
    private lateinit var uploadText: TextView

    private lateinit var feedContainer: FrameLayout

    private lateinit var speedButton: AppCompatButton

    var mode: Int = 0

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_speed, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageSimple(event: XXLEvent) {
        if (event.type == 2) {
            loadFeedAd()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageUpView(event: UpViewEvent) {
        if (event.type == 1) {
            refreshSpeedText()
        }
    }

    @RequiresApi(Build.VERSION_CODES.M)
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The check stops a recreated view from registering the same instance twice, which
        // EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        bindViews(view)
    }

    private fun bindViews(parent: View) {
        latencyText = parent.findViewById(R.id.tv_speed_latency)
        downloadText = parent.findViewById(R.id.tv_speed_download)
        uploadText = parent.findViewById(R.id.tv_speed_upload)
        feedContainer = parent.findViewById(R.id.feed_container_speed)
        speedButton = parent.findViewById(R.id.btn_speed_test)

        speedButton.setOnClickListener { startSpeedTest() }
        refreshSpeedText()
    }

    private fun startSpeedTest() {
        // 跳转到测速
        startActivity(Intent(requireContext(), WQMSpeedStartActivity::class.java))
    }

    /**
     * Each figure is written only when it is not zero, so a zero leaves whatever the view already
     * shows. For example, a downloadSpeed of 3.5f becomes "3.50Mbps" and a latency of "25" becomes
     * "25ms". Formatter uses the default locale, so the decimal separator can differ.
     */
    fun refreshSpeedText() {
        if (AppConfig.downloadSpeed != 0f) {
            val speed = Formatter().format("%.2f", AppConfig.downloadSpeed)
            downloadText.setText(speed.toString() + "Mbps")
        }
        if (AppConfig.uploadSpeed != 0f) {
            val speed = Formatter().format("%.2f", AppConfig.uploadSpeed)
            uploadText.setText(speed.toString() + "Mbps")
        }

        if (AppConfig.latency != "0") {
            latencyText.setText(AppConfig.latency + "ms")
        }
    }

    private fun loadFeedAd() {
        // No ad is requested unless banners are enabled, the user is not ad-free and the fragment
        // is attached. The activity is captured here so the success callback can show the ad
        // without calling requireActivity.
        if (AppConfig.bannerEnabled && !AppPrefs.isAdFree() && isAdded) {
            val activity = activity ?: return
            val adListener: AdManager.AdListener = object : AdManager.AdListener {
                override fun onSuccess() {
                    AdManager.showFeedAd(feedContainer, activity)
                }

                override fun onError() {}
            }
            AdManager.prepareFeedAd(activity, adListener)
            AdManager.requestFeedAd("")
        }
    }
}
