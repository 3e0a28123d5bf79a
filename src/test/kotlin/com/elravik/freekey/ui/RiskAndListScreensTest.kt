/*
 * Exercises the risk hub, the nearby Wi-Fi list, the five-step detection screen and the video
 * latency grid with Robolectric. Activities are built one after another from the intents the
 * previous screen started, so each screen sees the extras its caller set. Where rows are never
 * laid out, the row helper creates and binds a holder straight from the adapter.
 */
package com.elravik.freekey.ui

import android.net.wifi.ScanResult
import android.net.wifi.WifiManager
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.elravik.freekey.R
import com.elravik.freekey.ui.ToolTestSupport.app
import com.elravik.freekey.ui.ToolTestSupport.connectWifi
import com.elravik.freekey.ui.ToolTestSupport.idle
import com.elravik.freekey.ui.activity.RYYHNetworkDetectionActivity
import com.elravik.freekey.ui.activity.VideoTestSpeedActivity
import com.elravik.freekey.ui.activity.WQMNearByWifiActivity
import com.elravik.freekey.ui.activity.WQMRiskActivity
import com.elravik.freekey.ui.activity.check.WQMCheckStartActivity
import com.elravik.freekey.ui.activity.fast.WQMFastStartActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowScanResult

/** The risk hub, the nearby Wi-Fi list, the five-step detection and the video latency grid. */
@RunWith(RobolectricTestRunner::class)
class RiskAndListScreensTest {

    /**
     * Creates a new holder for position i and binds it without any layout. Each call returns a new
     * view, so a change made through one row view shows up in a later call only through the
     * adapter's data.
     */
    private fun <VH : RecyclerView.ViewHolder> RecyclerView.Adapter<VH>.row(parent: RecyclerView, i: Int): View =
        onCreateViewHolder(parent, getItemViewType(i)).also { onBindViewHolder(it, i) }.itemView

    @Test
    fun riskHubShowsAToolDoneAfterItsResultIsConfirmed() {
        val hub = Robolectric.buildActivity(WQMRiskActivity::class.java).setup()
        // The fast tool is opened from the hub, run through its own screen and end page, and
        // confirmed before the hub is resumed.
        hub.get().findViewById<View>(R.id.risk_fast).performClick()
        val fast = shadowOf(hub.get()).nextStartedActivity
        assertEquals(WQMFastStartActivity::class.java.name, fast.component!!.className)
        val screen = Robolectric.buildActivity(WQMFastStartActivity::class.java, fast).setup().get()
        idle(9)
        // The intent the fast screen started after its queued steps ran is replayed into the end
        // page.
        val end = Robolectric.buildActivity(WQMCommonEndActivity::class.java, shadowOf(screen).nextStartedActivity).setup().get()
        end.findViewById<View>(R.id.confirm_button).performClick()

        // Pausing and resuming the hub makes the assertions see its state after a resume.
        hub.pause().resume()
        val button = hub.get().findViewById<TextView>(R.id.risk_fast_button)
        assertEquals(hub.get().getString(R.string.risk_fast_button_on), button.text.toString())
        assertEquals("3项", hub.get().findViewById<TextView>(R.id.risk_notice_text).text.toString())
    }

    @Test
    fun riskHubOpensTheLanScanOnlyWithWifi() {
        ToolTestSupport.grantLocation()
        val hub = Robolectric.buildActivity(WQMRiskActivity::class.java).setup().get()
        hub.findViewById<View>(R.id.risk_check).performClick()
        // Without Wi-Fi the click starts nothing, even with location granted. After connectWifi,
        // the same click starts the LAN check.
        assertEquals(null, shadowOf(hub).nextStartedActivity)
        connectWifi("Home", "127.0.0.5")
        hub.findViewById<View>(R.id.risk_check).performClick()
        assertEquals(WQMCheckStartActivity::class.java.name, shadowOf(hub).nextStartedActivity.component!!.className)
    }

    @Test
    fun nearbyListPutsTheConnectedNetworkFirstAndKeepsTheStrongestOfEachName() {
        connectWifi("Home", "127.0.0.5")
        ToolTestSupport.grantLocation()
        // Cafe is scanned twice, at -80 and -60 dBm, and Home is the connected SSID.
        val results = arrayListOf<ScanResult>(
            ShadowScanResult.newInstance("Cafe", "00:00:00:00:00:01", "", -80, 2412),
            ShadowScanResult.newInstance("Office", "00:00:00:00:00:02", "", -85, 2412),
            ShadowScanResult.newInstance("Home", "00:00:00:00:00:03", "", -45, 2437),
            ShadowScanResult.newInstance("Cafe", "00:00:00:00:00:04", "", -60, 2462))
        shadowOf(app.getSystemService(WifiManager::class.java)).setScanResults(results)

        val nearby = Robolectric.buildActivity(WQMNearByWifiActivity::class.java).setup().get()
        val list = nearby.findViewById<RecyclerView>(R.id.recycler_view)
        val adapter = list.adapter!!
        val rows = (0 until adapter.itemCount).map { adapter.row(list, it) }
        // The two Cafe results collapse into one row, and the connected Home row comes first.
        assertEquals(listOf("Home", "Cafe", "Office"), rows.map { it.findViewById<TextView>(R.id.item_wifi_name).text.toString() })
        assertEquals("已连接", rows[0].findViewById<TextView>(R.id.item_wifi_button).text.toString())
        // A row of another network asks for its password (the adapter's context is set).
        rows[1].findViewById<View>(R.id.item_wifi).performClick()
        assertNotNull(ShadowDialog.getLatestDialog())
    }

    @Test
    fun nearbyListFillsOnceLocationIsAllowedOnIt() {
        connectWifi("Home", "127.0.0.5")
        shadowOf(app.getSystemService(WifiManager::class.java)).setScanResults(
            arrayListOf(ShadowScanResult.newInstance("Cafe", "00:00:00:00:00:01", "", -60, 2412)))
        val nearby = Robolectric.buildActivity(WQMNearByWifiActivity::class.java).setup().get()
        nearby.findViewById<View>(R.id.btn_permission).performClick() // 去开启
        idle()
        ToolTestSupport.grantLocation()
        // last() takes the most recently added permission fragment, the one the button opened. The
        // grant on the shadow comes first so that a later permission check passes.
        nearby.supportFragmentManager.fragments.filterIsInstance<com.hjq.permissions.XXPermissions.PermissionFragment>().last()
            .onRequestPermissionsResult(1, arrayOf(android.Manifest.permission.ACCESS_FINE_LOCATION), intArrayOf(0))
        // Once the grant arrives, the permission panel is gone and the single scan result fills
        // the list.
        assertEquals(View.GONE, nearby.findViewById<View>(R.id.permission_layout).visibility)
        assertEquals(1, nearby.findViewById<RecyclerView>(R.id.recycler_view).adapter!!.itemCount)
    }

    @Test
    fun fiveStepDetectionRevealsEveryRowAndOffersARerun() {
        val screen = Robolectric.buildActivity(RYYHNetworkDetectionActivity::class.java).setup().get()
        idle(11)
        // After the queued steps have run, all five rows must be visible and the action button
        // must offer a rerun.
        for (id in listOf(R.id.tv_one, R.id.tv_two, R.id.tv_three, R.id.tv_four, R.id.tv_five)) {
            assertEquals(View.VISIBLE, screen.findViewById<View>(id).visibility)
        }
        assertEquals("重新检测", screen.findViewById<TextView>(R.id.tv_detect).text.toString())
    }

    @Test
    fun tappingAVideoTileShowsItsLatency() {
        val screen = Robolectric.buildActivity(VideoTestSpeedActivity::class.java).setup().get()
        val grid = screen.findViewById<RecyclerView>(R.id.recycler_view)
        val adapter = grid.adapter!!
        // The grid holds 12 tiles, each starting at --ms before any tap.
        assertEquals(12, adapter.itemCount)
        assertEquals("--ms", adapter.row(grid, 3).findViewById<TextView>(R.id.tv_speed).text.toString())
        // The click goes to one bound view, but the text is read from a freshly bound one, so the
        // latency must be kept in the adapter's data.
        adapter.row(grid, 3).performClick()
        val shown = adapter.row(grid, 3).findViewById<TextView>(R.id.tv_speed).text.toString()
        // The text must be an integer followed by ms, between 20 and 78 inclusive; the failure
        // message shows the text.
        assertTrue(shown, Regex("\\d+ms").matches(shown) && shown.removeSuffix("ms").toInt() in 20..78)
    }
}
