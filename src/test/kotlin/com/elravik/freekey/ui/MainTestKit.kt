/*
 * Shared Robolectric setup for main-screen tests: granting location, a Wi-Fi connection with a
 * fixed scan list, starting the main activity and reading what was started. connectWifi writes
 * both the ConnectivityManager view (Wi-Fi transport with internet) and the WifiManager connection
 * info and scan results, so code reading either service sees the same Home network.
 */
package com.elravik.freekey.ui

import android.Manifest
import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.wifi.WifiManager
import android.os.Looper
import androidx.fragment.app.Fragment
import org.robolectric.RuntimeEnvironment
import com.elravik.freekey.WQMMainActivity
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowScanResult
import org.robolectric.shadows.ShadowWifiInfo
import java.net.InetAddress

/** Device set-up shared by the main-screen tests. */
object MainTestKit {
    val app: Application get() = RuntimeEnvironment.getApplication()

    fun grantLocation() = shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)

    /** The active network is Wi-Fi "Home" (192.168.1.23) and the scan sees [others] (SSID to dBm) plus Home. */
    fun connectWifi(vararg others: Pair<String, Int>) {
        val cm = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val caps = ShadowNetworkCapabilities.newInstance()
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        // The capabilities are attached to the current active network, so code that inspects
        // activeNetwork sees Wi-Fi with internet.
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
        val wifi = app.getSystemService(Context.WIFI_SERVICE) as WifiManager
        val info = ShadowWifiInfo.newInstance()
        shadowOf(info).setSSID("Home")
        shadowOf(info).setNetworkId(1)
        shadowOf(info).setRssi(-40)
        shadowOf(info).setInetAddress(InetAddress.getByName("192.168.1.23"))
        shadowOf(wifi).setConnectionInfo(info)
        shadowOf(wifi).setScanResults(
            (others.toList() + ("Home" to -60)).map { (ssid, dbm) ->
                ShadowScanResult.newInstance(ssid, "00:00:00:00:00:0${ssid.length}", "", dbm, 2412)
            })
    }

    fun startMain(): ActivityController<WQMMainActivity> {
        val controller = Robolectric.buildActivity(WQMMainActivity::class.java).setup()
        // Idling the main looper runs the posted work, so the fragments are attached before tab()
        // looks them up.
        shadowOf(Looper.getMainLooper()).idle()
        return controller
    }

    inline fun <reified F : Fragment> WQMMainActivity.tab(): F =
        supportFragmentManager.fragments.filterIsInstance<F>().single()

    /**
     * Each call takes one queued start and returns null when none is left.
     */
    fun nextStarted(): String? = shadowOf(app).nextStartedActivity?.component?.className
}
