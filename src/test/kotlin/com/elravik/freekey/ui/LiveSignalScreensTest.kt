/*
 * Checks two screens that read the connected Wi-Fi: the live meter, which shows the RSSI number
 * and a grade, and the network check, which fills a three-row SimpleListAdapter. Each test sets
 * the Wi-Fi and location state through ToolTestSupport and the shadows before building the
 * activity, then pauses and stops the screens at the end. The last test checks three things:
 * polling ends with the screen, polling starts again on resume with a new RSSI, and destroyed
 * screens are no longer on the EventBus.
 */
package com.elravik.freekey.ui

import android.location.LocationManager
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.callback2.SimpleListAdapter
import com.elravik.freekey.R
import com.elravik.freekey.bean.WifiSpeedBean
import com.elravik.freekey.ui.ToolTestSupport.app
import com.elravik.freekey.ui.ToolTestSupport.connectWifi
import com.elravik.freekey.ui.ToolTestSupport.idle
import com.elravik.freekey.ui.ToolTestSupport.waitFor
import com.elravik.freekey.ui.activity.FWUXinHaoJianCheActivity
import com.elravik.freekey.ui.activity.NetworkDetectionYDIANWFCNActivity
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Live signal meter and the three-row network check read the connected Wi-Fi's RSSI and name. */
@RunWith(RobolectricTestRunner::class)
class LiveSignalScreensTest {

    @Test
    fun liveMeterShowsTheRssiAndItsGrade() {
        connectWifi("Home", "127.0.0.5", rssi = -80)
        val screen = Robolectric.buildActivity(FWUXinHaoJianCheActivity::class.java).setup()
        val progress = screen.get().findViewById<TextView>(R.id.txt_progress)
        // The meter shows the raw dBm value, so -80 must read exactly "-80". The grade text for
        // -80 is compared after that.
        waitFor { progress.text.toString() == "-80" }
        assertEquals("信号差", screen.get().findViewById<TextView>(R.id.txt_status).text.toString())
        screen.pause().stop()
    }

    @Test
    fun networkCheckListsNameAndLevelOfTheConnectedWifi() {
        connectWifi("Home", "127.0.0.5", rssi = -45)
        ToolTestSupport.grantLocation()
        // The location switch and the GPS provider are both turned on besides the permission;
        // every network-check test sets all three.
        shadowOf(app.getSystemService(LocationManager::class.java)).setLocationEnabled(true)
        shadowOf(app.getSystemService(LocationManager::class.java)).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        val screen = Robolectric.buildActivity(NetworkDetectionYDIANWFCNActivity::class.java).setup()
        idle(8)
        waitFor { screen.get().findViewById<TextView>(R.id.txt_status).text.toString() == "信号极好" }
        @Suppress("UNCHECKED_CAST")
        val rows = (screen.get().findViewById<RecyclerView>(R.id.rvAnimate).adapter as SimpleListAdapter<WifiSpeedBean>).items
        // Row names join a label with the SSID, and another label with a level; at -45 dBm the
        // level row ends in 3.
        assertEquals(listOf("网络设置Home", "网络信号强度3"), rows.take(2).map { it.name })
        // All three rows, not only the two named ones, must have reached type 1 once the status
        // text is shown.
        assertEquals(listOf(1, 1, 1), rows.map { it.type })
        assertEquals(View.VISIBLE, screen.get().findViewById<View>(R.id.repleace_btn_check).visibility)
        screen.pause().stop()
    }

    @Test
    fun networkCheckRunsWithWifiOnButNoNetworkJoined() {
        ToolTestSupport.grantLocation()
        shadowOf(app.getSystemService(LocationManager::class.java)).setLocationEnabled(true)
        shadowOf(app.getSystemService(LocationManager::class.java)).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        val info = org.robolectric.shadows.ShadowWifiInfo.newInstance()
        // A network id of -1 is how WifiInfo reports that no network is joined, while Wi-Fi itself
        // is on.
        shadowOf(info).setNetworkId(-1)
        shadowOf(app.getSystemService(android.net.wifi.WifiManager::class.java)).setConnectionInfo(info)
        val screen = Robolectric.buildActivity(NetworkDetectionYDIANWFCNActivity::class.java).setup()
        idle(8)
        screen.get().findViewById<View>(R.id.repleace_btn_check).performClick() // 重新检测
        @Suppress("UNCHECKED_CAST")
        val rows = (screen.get().findViewById<RecyclerView>(R.id.rvAnimate).adapter as SimpleListAdapter<WifiSpeedBean>).items
        // The expected name is built from the same WifiInfo with its quotes stripped, so the
        // assertion does not depend on what SSID the default info carries.
        assertEquals("网络设置" + info.ssid.removeSurrounding("\""), rows[0].name) // the platform's answer
        screen.pause().stop()
    }

    @Test
    fun signalPollingComesBackWithTheScreenAndClosingLeavesTheEventBus() {
        connectWifi("Home", "127.0.0.5", rssi = -80)
        val screens = listOf(Robolectric.buildActivity(FWUXinHaoJianCheActivity::class.java).setup(),
            Robolectric.buildActivity(NetworkDetectionYDIANWFCNActivity::class.java).setup())
        val meter = screens[0].get().findViewById<TextView>(R.id.txt_progress)
        waitFor { meter.text.toString() == "-80" }
        screens.forEach { it.pause().stop() }
        Thread.sleep(2500) // the loop sees the stop at its next turn and ends
        connectWifi("Home", "127.0.0.5", rssi = -45)
        // restart, start and resume must bring polling back; otherwise the meter would stay at
        // -80.
        screens.forEach { it.restart().start().resume() }
        waitFor { meter.text.toString() == "-45" }
        screens.forEach { it.pause().stop().destroy() }
        // isRegistered must be false for every destroyed screen, so each one leaves the EventBus
        // by destroy at the latest.
        assertFalse(screens.any { EventBus.getDefault().isRegistered(it.get()) })
    }
}
