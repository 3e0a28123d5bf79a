package com.elravik.freekey.utils

import android.content.Context
import android.net.wifi.WifiManager
import analytics.AnalyticsHelper
import com.elravik.freekey.bean.WifiItemBean

/** The connected Wi-Fi as the system reports it. */
object WifiRepository {
    /** Null when no Wi-Fi is connected. */
    @Suppress("DEPRECATION")
    @JvmStatic
    fun getConnectedWifi(): WifiItemBean? {
        val wifi = AnalyticsHelper.getContext().applicationContext
            .getSystemService(Context.WIFI_SERVICE) as WifiManager
        val info = wifi.connectionInfo ?: return null
        if (info.networkId == -1) return null
        val ip = info.ipAddress
        val ipStr = "${ip and 0xff}.${ip shr 8 and 0xff}.${ip shr 16 and 0xff}.${ip shr 24 and 0xff}"
        return WifiItemBean(info.ssid.removeSurrounding("\""), ipStr, WifiManager.calculateSignalLevel(info.rssi, 4))
    }

    @JvmStatic
    fun currentWifi(): WifiItemBean? = getConnectedWifi()
}
