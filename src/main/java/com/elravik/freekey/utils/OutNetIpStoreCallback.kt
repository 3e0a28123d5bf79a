package com.elravik.freekey.utils

import android.util.Log
import textutil.TextCleaner
import com.elravik.freekey.AppConfig
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import java.io.IOException

/**
 *@描述 获取ip
 */
class OutNetIpStoreCallback() : Callback {
    override fun onFailure(call: Call, e: IOException) {
        Log.i("Robin", "OutNetIP--okhttp失败" + e.message)

    }

    /**
     * The body can be read only once, so it is read before the status check and logged either way.
     */
    override fun onResponse(call: Call, response: Response) {
        var responseString: String? = null
        val body = response.body
        if (body != null) {
            responseString = body.string()
        }
        Log.i("Robin", "OutNetIP--okhttp成功" + " responseString:" + responseString)
        if (response.code == 200) {
            if (responseString != null) {

                // The cleaned IP is stored first, so the device id copy and the risk query both
                // read the new value.
                AppConfig.localIp = TextCleaner.clean(responseString).toString()
                app.config.AppConfig.setDeviceOutNetId(AppConfig.localIp)
                GetHttpDataUtil.queryIpRisk(AppConfig.localIp, 2)

            }
        }
    }
}
