/*
 * Runs the main activity with the review tag on, in which the tab under test is WQMMainShFragment,
 * and checks its Wi-Fi card and entry buttons. The tag is set before and cleared after each test
 * because it is global AppConfig state that later tests would otherwise inherit. One test grants
 * location and enables GPS to see the card filled in and every entry start its screen; the other
 * leaves location off and checks that the card asks only once.
 */
package com.elravik.freekey.ui

import android.content.Context
import android.location.LocationManager
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.elravik.freekey.R
import com.elravik.freekey.ui.MainTestKit.nextStarted
import com.elravik.freekey.ui.MainTestKit.tab
import com.elravik.freekey.ui.activity.FWUXinHaoJianCheActivity
import com.elravik.freekey.ui.activity.NetworkDetectionYDIANWFCNActivity
import com.elravik.freekey.ui.activity.RYYHNetworkDetectionActivity
import com.elravik.freekey.ui.activity.VideoTestSpeedActivity
import com.elravik.freekey.ui.activity.check.WQMCheckStartActivity
import com.elravik.freekey.ui.activity.guard.WQMGuardStartActivity
import com.elravik.freekey.ui.activity.signal.WQMSignalStartActivity
import com.elravik.freekey.ui.fragment.WQMMainShFragment
import com.elravik.freekey.utils.AppPrefs
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class WQMMainShFragmentTest {
    @Before
    fun reviewMode() = app.config.AppConfig.setShtag(true)

    @After
    fun tearDown() = app.config.AppConfig.setShtag(false)

    private fun startSh(): View = MainTestKit.startMain().get().tab<WQMMainShFragment>().requireView()

    @Test
    fun wifiCardShowsTheConnectedNetworkAndTheEntriesOpenTheirScreens() {
        MainTestKit.grantLocation()
        MainTestKit.connectWifi("Cafe" to -80)
        val lm = MainTestKit.app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // The GPS provider is enabled alongside the granted permission; the test sets up both
        // before expecting the card to show the network.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        val view = startSh()
        assertEquals("Home", view.findViewById<TextView>(R.id.wifi_tv_name).text.toString())
        assertEquals("192.168.1.23", view.findViewById<TextView>(R.id.wifi_tv_ip).text.toString())
        // Only the adapter's item count is checked, so this list needs no layout pass.
        assertEquals(2, view.findViewById<RecyclerView>(R.id.main_wifi_recycle).adapter!!.itemCount)
        assertEquals(View.GONE, view.findViewById<View>(R.id.rl_banner_root).visibility) // disabled, though online

        // Each view id is clicked in turn and must start the mapped activity, covering the tool
        // entries and both confirm buttons.
        mapOf(
            R.id.rl_xinhao_jc to FWUXinHaoJianCheActivity::class, R.id.rl_video_cesu to VideoTestSpeedActivity::class,
            R.id.rl_wifi_gj to WQMGuardStartActivity::class, R.id.rl_cengwang_jc to WQMCheckStartActivity::class,
            R.id.btn_confirm to NetworkDetectionYDIANWFCNActivity::class, R.id.btn_confirm_two to RYYHNetworkDetectionActivity::class,
            R.id.main_fun_signal to WQMSignalStartActivity::class,
        ).forEach { (id, screen) ->
            view.findViewById<View>(id).performClick()
            assertEquals(screen.java.name, nextStarted())
        }
    }

    @Test
    fun withoutLocationTheCardAsksOnceThenOnlyToasts() {
        val view = startSh()
        assertEquals("--", view.findViewById<TextView>(R.id.wifi_tv_name).text.toString())
        view.findViewById<View>(R.id.ll_wifi).performClick()
        // The first tap on the card brings up the location request dialog.
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.dismiss()
        view.findViewById<View>(R.id.rl_cengwang_jc).performClick()
        // The identity check shows that a later tap on another entry opened no new dialog: the
        // latest is still the one dismissed above.
        assertTrue(ShadowDialog.getLatestDialog() === dialog)
        assertFalse(AppPrefs.getIsPermission1()) // the later taps only toast
        // Neither tap may start any screen.
        assertNull(nextStarted())
    }
}
