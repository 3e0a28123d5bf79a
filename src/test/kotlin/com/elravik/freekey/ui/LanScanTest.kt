package com.elravik.freekey.ui

import android.content.pm.PackageManager
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.elravik.freekey.AppConfig
import com.elravik.freekey.R
import com.elravik.freekey.bean.WQMCheckDetailInfo
import com.elravik.freekey.bean.WQMDeviceItem
import com.elravik.freekey.ui.ToolTestSupport.connectWifi
import com.elravik.freekey.ui.ToolTestSupport.waitFor
import com.elravik.freekey.ui.activity.check.WQMCheckDetailActivity
import com.elravik.freekey.ui.activity.check.WQMCheckStartActivity
import com.elravik.freekey.ui.fragment.WQMMainFragment
import com.elravik.freekey.utils.AppPrefs
import com.elravik.freekey.utils.DeviceScanner
import com.elravik.freekey.wifiad.VideoAdManager
import com.hjq.permissions.XXPermissions
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.net.InetAddress
import java.net.ServerSocket

/** LAN device scan: the phone's subnet (127.0.0.x here) is swept, the result page counts, the detail page lists. */
@RunWith(RobolectricTestRunner::class)
class LanScanTest {
    private val servers = ArrayList<ServerSocket>()
    /**
     * Read when the instance is built, so tearDown can put back the port list a test replaced;
     * JUnit builds a new instance for each test.
     */
    private val defaultPorts = DeviceScanner.probePorts

    @After
    fun tearDown() {
        servers.forEach { it.close() }
        DeviceScanner.probePorts = defaultPorts
        AppConfig.bannerEnabled = false
    }

    @Test
    fun scanFindsListeningHostsAndTheDetailPageListsThem() {
        // Port 0 lets the system pick a free port. The second host binds that same port on another
        // loopback address, so one probe port reaches both hosts.
        val first = ServerSocket(0, 50, InetAddress.getByName("127.0.0.2")).also { servers.add(it) }
        servers.add(ServerSocket(first.localPort, 50, InetAddress.getByName("127.0.0.3")))
        DeviceScanner.probePorts = intArrayOf(first.localPort)
        // The phone's own address sits in the same 127.0.0.x range as the two listeners.
        connectWifi("Home", "127.0.0.5")
        ToolTestSupport.grantLocation()

        val start = Robolectric.buildActivity(WQMCheckStartActivity::class.java).setup().get()
        // The start screen hands over by starting an activity. Peeking leaves the intent queued,
        // so the next line can take it.
        waitFor { shadowOf(start).peekNextStartedActivity() != null }
        val result = shadowOf(start).nextStartedActivity
        // SpeedTestTest expects 5 on this same key for its own flow; here it must be 1.
        assertEquals(1, result.getIntExtra("result_function", -1))
        @Suppress("UNCHECKED_CAST")
        val devices = result.getSerializableExtra("result_function_device_list") as ArrayList<WQMDeviceItem>
        // The phone itself first, then every host found.
        assertEquals(listOf("127.0.0.5", "127.0.0.2", "127.0.0.3"), devices.map { it.ipAddress })
        // The expected name keeps the SSID with its double quotes and wraps it again in single
        // quotes before the suffix.
        assertEquals("'\"Home\"'(当前设备)", devices[0].deviceName)

        // The result intent is replayed into the end page, whose detail text must contain 3: the
        // phone plus two hosts.
        val end = Robolectric.buildActivity(WQMCommonEndActivity::class.java, result).setup().get()
        val detail = end.findViewById<TextView>(R.id.detail_text)
        assertTrue(detail.text.toString(), detail.text.contains("3"))
        // Tapping the detail line starts the detail page, with one WQMCheckDetailInfo per device
        // under the checkdetail extra.
        detail.performClick()
        val detailIntent = shadowOf(end).nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        val hosts = detailIntent.getSerializableExtra("checkdetail") as ArrayList<WQMCheckDetailInfo>
        assertEquals(3, hosts.size)

        val page = Robolectric.buildActivity(WQMCheckDetailActivity::class.java, detailIntent).setup().get()
        val list = page.findViewById<RecyclerView>(R.id.recycler_view)
        assertEquals(3, list.adapter!!.itemCount)
        assertEquals("Home", page.findViewById<TextView>(R.id.ssid_text).text.toString())

        // The check's end shows on the home tab's protection banner.
        val home = MainTestKit.startMain().get().supportFragmentManager.fragments.filterIsInstance<WQMMainFragment>().single()
        // Only index 1 of the banner list is checked, so the banner order matters to this
        // assertion.
        assertEquals("暂无异常蹭网设备", home.bannerDataList[1].title)
    }

    @Test
    fun videoLoadedAfterTheScanOpensTheResultsOnce() {
        AppConfig.bannerEnabled = true
        // The port comes from a socket that use has already closed, so nothing answers there and
        // no host beyond the phone is found.
        DeviceScanner.probePorts = intArrayOf(ServerSocket(0).use { it.localPort })
        connectWifi("Home", "127.0.0.5")
        ToolTestSupport.grantLocation()
        val start = Robolectric.buildActivity(WQMCheckStartActivity::class.java).setup().get()
        // The wait ends once AppPrefs has counted a show, and only after that is the video
        // listener's onSuccess called.
        waitFor { AppPrefs.getShowCount() > 0 }
        // The video loads only now, shows and is closed.
        (ToolTestSupport.videoField.get(null) as VideoAdManager.VideoAdListener).onSuccess()
        ToolTestSupport.idle(4)
        assertEquals(1, AppPrefs.getShowCount())
        // generateSequence stops at the first null, so this counts every activity start queued on
        // the start screen; exactly one is allowed.
        assertEquals(1, generateSequence { shadowOf(start).nextStartedActivity }.count())
    }

    @Test
    fun deniedLocationClosesTheScreen() {
        connectWifi("Home", "127.0.0.5")
        val start = Robolectric.buildActivity(WQMCheckStartActivity::class.java).setup().get()
        // Answering the single XXPermissions fragment with PERMISSION_DENIED replays a refusal
        // without any system dialog.
        val fragment = start.supportFragmentManager.fragments.filterIsInstance<XXPermissions.PermissionFragment>().single()
        fragment.onRequestPermissionsResult(1, arrayOf(android.Manifest.permission.ACCESS_FINE_LOCATION),
            intArrayOf(PackageManager.PERMISSION_DENIED))
        assertTrue(start.isFinishing)
        // Any started activity passes except the end page; takeIf turns every other class name
        // into null.
        assertEquals(null, shadowOf(start).nextStartedActivity?.component?.className?.takeIf { it.endsWith("WQMCommonEndActivity") })
    }
}
