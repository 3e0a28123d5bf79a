/*
 * Turns WifiManager's connection info into a WifiItemBean holding the SSID, a dotted IPv4 address
 * and a signal level from 0 to 3.
 */
package com.elravik.freekey.utils

import android.content.Context
import android.net.wifi.WifiManager
import analytics.AnalyticsHelper
import com.elravik.freekey.bean.WifiItemBean

/** The connected Wi-Fi as the system reports it. */
object WifiRepository {
    /** The platform's connection info, also while Wi-Fi is on but joined to no network; null only when it gives none. */
    @Suppress("DEPRECATION")
    @JvmStatic
    fun getConnectedWifi(): WifiItemBean? {
        val wifi = AnalyticsHelper.getContext().applicationContext
            .getSystemService(Context.WIFI_SERVICE) as WifiManager
        val info = wifi.connectionInfo ?: return null
        val ip = info.ipAddress
        // Low byte first, since the int is little-endian: 0x0101A8C0 reads as 192.168.1.1.
        val ipStr = "${ip and 0xff}.${ip shr 8 and 0xff}.${ip shr 16 and 0xff}.${ip shr 24 and 0xff}"
        // Strips the quotes the platform puts around UTF-8 SSIDs. calculateSignalLevel with 4
        // levels maps the RSSI to 0 through 3.
        return WifiItemBean(info.ssid.removeSurrounding("\""), ipStr, WifiManager.calculateSignalLevel(info.rssi, 4))
    }

    @JvmStatic
    fun currentWifi(): WifiItemBean? = getConnectedWifi()
}
