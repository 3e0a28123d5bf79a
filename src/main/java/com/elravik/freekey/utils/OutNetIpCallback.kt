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
class OutNetIpCallback() : Callback {
    /**
     * On failure the previously stored public IP stays in place.
     */
    override fun onFailure(call: Call, e: IOException) {
        Log.i("Robin", "OutNetIP--okhttp失败" + e.message)

    }

    /**
     * OkHttp lets a body be read only once. It is read before the status check, so it is logged
     * either way.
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

                // The IP is stored only on HTTP 200 with a non-null body.
                AppConfig.publicIp = TextCleaner.clean(responseString).toString()

            }
        }
    }
}
