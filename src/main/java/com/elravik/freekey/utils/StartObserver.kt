/*
 * Applies the start response to the shared settings in AppConfig, AppPrefs and the ad config
 * holders, then posts an ActiveEvent. Banner ads are first switched on or off from the server's
 * original flag. Each later check in the block can only switch them off, so the final value is
 * what reaches the banner preload setting and APP.firstOpenFlag. A failed request posts the event
 * with false, while a finished onNext always posts true.
 */
package com.elravik.freekey.utils

import android.text.TextUtils
import android.util.Log
import com.example.adwatermark.AdWatermark
import com.google.gson.Gson
import com.elravik.freekey.APP
import com.elravik.freekey.AppConfig
import com.elravik.freekey.bean.ResponseBase
import com.elravik.freekey.bean.WQMStartRet
import com.elravik.freekey.event.ActiveEvent
import com.elravik.freekey.network.XtmObserver
import eventbus.EventBusHelper
import com.zalsalin.jdvda.utils.AdDynamicGetUtils
import io.reactivex.disposables.Disposable

/**
 * activeType is only echoed back inside every ActiveEvent so listeners can tell which start
 * request ended.
 */
class StartObserver(private val activeType: Int) : XtmObserver<WQMStartRet>() {
    override fun onComplete() {

    }

    override fun onSubscribe(d: Disposable) {

    }

    override fun onError(e: Throwable) {
        super.onError(e)
        EventBusHelper.getBus().post(ActiveEvent(false, activeType))
    }

    override fun onNext(t: ResponseBase<WQMStartRet>) {
        super.onNext(t)
        if (t.code == 200) {
            // Settings change only for code 200 with non-null data; otherwise nothing is stored
            // but the success event below is still posted.
            t.data?.let { ret ->
                val g = Gson()
                if (ret.adUnitList != null) {
                    AdDynamicUtils.setAdUnitList(ret.adUnitList)
                }

                AdAppConfig.setAppid(ret.appId);
                AppPrefs.setCpmLimit(ret.cpmlimt);
                //预缓存配置
                AdPreloadConfig.setPreloadEnabled(ret.preloadEnable == 1)
                AdPreloadConfig.setCpmConfig(ret.interstitialCpm.toDouble(), ret.cpmlimt, ret.rewardlimt)
                if (ret.adUnitList != null) {
                    AdDynamicGetUtils.setAdInfo(ret.adUnitList)
                }

                // A value of "1" is the one way this method turns banner and local ads on.
                AppConfig.bannerEnabled = ret.original.equals("1")
                AppPrefs.setLocalAdEnabled(ret.original.equals("1"))
                AppPrefs.setCpmLimit(ret.cpmlimt)
                AppPrefs.setRewardLimit(ret.rewardlimt)
                // For example, a null or empty currChannel gives "0", stored both as userId and as
                // the channel.
                val channel = if (TextUtils.isEmpty(ret.currChannel)) "0" else ret.currChannel
                AppConfig.userId = channel
                AppPrefs.setChannel(channel)

                // The whole response is stored as Gson JSON, so the saved copy holds every field
                // of ret.
                g.toJson(ret).apply {
                    AppPrefs.saveStartJson(this)
                    Log.i("Alex", "okhttp成功" + "  -----toJson=" + this)
                }

                AppConfig.showNotice = ret.banStatus == "1"
                AppPrefs.setBanStatus(ret.banStatus)

                AppConfig.skipPrivacyDialog = ret.adDelay.equals("1")

                AppConfig.preloadFlag = ret.motivationVideo.equals("1")

                // A null baiduId leaves the stored value alone, and an empty one is set in
                // AppConfig but not written to the store.
                ret.baiduId?.let { id ->
                    AppConfig.baiduAppId = id

                    if (!TextUtils.isEmpty(AppConfig.baiduAppId)) {
                        InstallTimeHelper.getStore().putString(InstallTimeHelper.baiduKey, AppConfig.baiduAppId)
                    }
                }

                // True only when the channel resolved to "0"; it is used only in the log line
                // below.
                var isAttribution = AppConfig.userId == "0"

                AppPrefs.setBuryingEnabled(ret.buryingEnable.equals("1"))

                // Both the server flag and the device brand must match before ads are switched off
                // and the local show-ad flag is cleared.
                if (ret.csjCheckFlag == "1" && AppConfig.deviceBrand == "CSJ") {
                    AppPrefs.setLocalShowAd(false)
                    AppConfig.bannerEnabled = false
                    AppPrefs.setLocalAdEnabled(false)
                }

                if (!TextUtils.isEmpty(ret.isWhiteList)) {
                    AppPrefs.setWhiteListFlag(ret.isWhiteList)
                }

                AppConfig.trackingEnabled = true

                Log.e("ApplicationDaemon", "app isAttribution = $isAttribution")

                AppConfig.rewardEnabled = ret.lockSwitch.equals("1")

                AppPrefs.setLastStartTime(System.currentTimeMillis().toString())

                AppPrefs.setDjId(ret.djId)
                AppPrefs.setAppId(ret.appId)
                AppPrefs.setRiseId(ret.riseId)
                // showId is kept as text and also becomes the watermark text.
                ret.showId?.let { id ->
                    AppPrefs.setShowId(id.toString())
                    AdWatermark.updateText(id)
                }

                // When the local show-ad flag is set, from the check above or from an earlier
                // start, ads go off and the stored channel is reset to "0". AppConfig.userId keeps
                // the channel set earlier.
                if (AppPrefs.getIsLocalShowAd()) {
                    AppConfig.bannerEnabled = false
                    AppPrefs.setLocalAdEnabled(false)
                    AppPrefs.setLocalShowAd(true)
                    AppPrefs.setChannel("0")
                }

                if (!AppPrefs.getCustom().equals(ret.custom)) {
                    AppConfig.bannerEnabled = false
                    AppPrefs.setLocalAdEnabled(false)
                }

                if (AppPrefs.getAndroidId().equals("e81845b5c196e556")) {
                    AppConfig.bannerEnabled = false
                    AppPrefs.setLocalAdEnabled(false)
                }

                // 在此判断wifi是否绝对不开广(只看这个)
                if (AppPrefs.getZymWifiSsidNeverAd()) {
                    AppConfig.bannerEnabled = false
                    AppPrefs.setLocalAdEnabled(false)
                }

                // bannerEnabled now holds its final value after all the checks above. The
                // first-open flag also needs getShtag to be false.
                AdPreloadConfig.setBannerPreload(AppConfig.bannerEnabled)
                APP.firstOpenFlag = AppConfig.bannerEnabled && !AdAppConfig.getShtag()
            }
        }
        // Posted after any onNext, whatever the code or data.
        EventBusHelper.getBus().post(ActiveEvent(true, activeType))
    }

}
