/*
 * Shared helpers for the tool tests: they plant a Wi-Fi connection into Robolectric's
 * ConnectivityManager and WifiManager shadows, grant location, move the main looper's clock
 * forward and read the done flags kept in the "funmark" preferences. All tests that import them
 * act on the same application instance and main looper.
 */
package com.elravik.freekey.ui

import android.Manifest
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.wifi.WifiManager
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowWifiInfo
import java.time.Duration

/** Input the tool screens read: a Wi-Fi connection in WifiManager/ConnectivityManager and permission. */
object ToolTestSupport {
    val app: Context get() = RuntimeEnvironment.getApplication()

    fun connectWifi(ssid: String, ip: String, frequency: Int = 2437, rssi: Int = -55) {
        val cm = app.getSystemService(ConnectivityManager::class.java)
        val caps = ShadowNetworkCapabilities.newInstance()
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        // Marks the active network as Wi-Fi so a transport check sees a connection; the WifiInfo
        // set below supplies SSID, address, frequency and signal strength.
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
        val info = ShadowWifiInfo.newInstance()
        shadowOf(info).setInetAddress(java.net.InetAddress.getByName(ip))
        shadowOf(info).setSSID(ssid)
        shadowOf(info).setFrequency(frequency)
        shadowOf(info).setRssi(rssi)
        // A network id of 1 rather than -1, the platform's value for no network, makes the info
        // read as a joined network.
        shadowOf(info).setNetworkId(1)
        shadowOf(app.getSystemService(WifiManager::class.java)).setConnectionInfo(info)
    }

    fun grantLocation() = shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)

    /**
     * idleFor runs every task due within the span and moves the looper clock by it; with the
     * default 0 it runs only tasks already due.
     */
    fun idle(seconds: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    /** Runs the main looper (its clock 100 ms a step) until [done] holds, letting background threads run meanwhile. */
    fun waitFor(timeoutMs: Long = 15000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        // Real sleeps give background threads time while each 100 ms idle moves the looper's
        // clock; if done never holds, check throws after timeoutMs of wall time.
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
    }

    /** The screen's own video-ad listener, as the ad stand-in keeps it (static field of the object). */
    val videoField: java.lang.reflect.Field = com.elravik.freekey.wifiad.VideoAdManager::class.java
        .getDeclaredField("listener").apply { isAccessible = true }

    /**
     * A key never written reads false, so a tool nobody ran counts as not done.
     */
    fun funmark(key: String) = app.getSharedPreferences("funmark", Context.MODE_PRIVATE).getBoolean(key, false)
}
