/*
 * Checks WQMMainFragment inside the main activity built by MainTestKit: its entries pass a
 * location-permission dialog and a Wi-Fi check before starting their screens, its done icons and
 * risk count follow the "funmark" preferences, its protection banner's first page depends on when
 * the signal boost last ran, its nearby list ranks networks and a permanent denial brings up
 * PermissionDialog. Each test builds a fresh activity and finds views by id; the @After hook
 * clears the global banner flag one test sets.
 */
package com.elravik.freekey.ui

import android.content.Context
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.elravik.freekey.AppConfig
import com.elravik.freekey.R
import com.elravik.freekey.ui.MainTestKit.nextStarted
import com.elravik.freekey.ui.MainTestKit.tab
import com.elravik.freekey.ui.activity.WQMNearByWifiActivity
import com.elravik.freekey.ui.activity.WQMRiskActivity
import com.elravik.freekey.ui.activity.monitor.WQMMonitorStartActivity
import com.elravik.freekey.ui.activity.signal.WQMSignalStartActivity
import com.elravik.freekey.ui.activity.speed.WQMSpeedStartActivity
import com.elravik.freekey.ui.fragment.WQMMainFragment
import com.elravik.freekey.ui.widget.PermissionDialog
import com.elravik.freekey.utils.AppPrefs
import com.hjq.permissions.XXPermissions
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import android.content.pm.PackageManager
import androidx.appcompat.app.AlertDialog

@RunWith(RobolectricTestRunner::class)
class WQMMainFragmentTest {
    @After
    fun tearDown() { AppConfig.bannerEnabled = false }

    @Test
    fun entriesOpenTheirScreensThroughThePermissionAndWifiChecks() {
        val view = MainTestKit.startMain().get().tab<WQMMainFragment>().requireView()
        view.findViewById<View>(R.id.main_fun_signal).performClick()
        assertTrue(ShadowDialog.getLatestDialog() is AlertDialog) // location first
        MainTestKit.grantLocation()
        // With location granted but no Wi-Fi, the protect entry only shows a toast and starts
        // nothing.
        view.findViewById<View>(R.id.main_fun_protect).performClick()
        assertEquals("请连接Wi-Fi使用", ShadowToast.getTextOfLatestToast())
        // Once connected, every entry clicked below must reach its own screen.
        MainTestKit.connectWifi()
        view.findViewById<View>(R.id.main_fun_signal).performClick()
        assertEquals(WQMSignalStartActivity::class.java.name, nextStarted())
        view.findViewById<View>(R.id.main_fun_check).performClick()
        assertEquals(WQMMonitorStartActivity::class.java.name, nextStarted())
        view.findViewById<View>(R.id.main_risk).performClick()
        assertEquals(WQMRiskActivity::class.java.name, nextStarted())
        view.findViewById<View>(R.id.main_late).performClick()
        assertEquals(WQMSpeedStartActivity::class.java.name, nextStarted())

        // the first header card and the protection banner's first page (both signal)
        findHolderButton(view.findViewById(R.id.main_banner)).performClick()
        assertEquals(WQMSignalStartActivity::class.java.name, nextStarted())
        // The banner's first child is the ViewPager2, whose first child is the RecyclerView
        // holding the pages; child 0 there is the first page.
        val pager2 = view.findViewById<ViewGroup>(R.id.vip_bannerview).getChildAt(0) as ViewGroup
        val page = (pager2.getChildAt(0) as RecyclerView).getChildAt(0)
        assertEquals("发现有更强的信号节点", page.findViewById<TextView>(R.id.banner_tv_title).text)
        page.performClick()
        assertEquals(WQMSignalStartActivity::class.java.name, nextStarted())
    }

    private fun findHolderButton(v: View): View {
        // Runs pending main-looper tasks first, so views the header adds through posted work are
        // present before the lookup.
        shadowOf(Looper.getMainLooper()).idle()
        return v.findViewById(R.id.main_header_button)
    }

    @Test
    fun doneMarksAndRiskCountFollowTheFunmarkPrefs() {
        val controller = MainTestKit.startMain()
        val view = controller.get().tab<WQMMainFragment>().requireView()
        // With two tools marked done, the pause and resume below make the fragment read the prefs
        // again, and the risk text, signal icon and header tip must all reflect them.
        MainTestKit.app.getSharedPreferences("funmark", Context.MODE_PRIVATE).edit()
            .putBoolean("signal", true).putBoolean("monitor", true).apply()
        controller.pause().resume()
        assertEquals("2项风险待处理", view.findViewById<TextView>(R.id.main_risk_text).text.toString())
        val icon = view.findViewById<android.widget.ImageView>(R.id.main_fun_signal).drawable
        assertEquals(R.drawable.signal_on, shadowOf(icon).createdFromResId)
        val header = view.findViewById<View>(R.id.main_banner)
        // Forces a measure and layout pass on the header at a fixed size before its tip text is
        // read.
        header.measure(0, 0); header.layout(0, 0, 720, 320)
        assertEquals("信号增强已优化", header.findViewById<TextView>(R.id.main_header_tips).text.toString())
    }

    @Test
    fun aSignalBoostProtectsTheBannersFirstPageForADay() {
        ToolTestSupport.connectWifi("Home", "127.0.0.5")
        Robolectric.buildActivity(WQMSignalStartActivity::class.java).setup()
        // Running the signal screen to the end of its count stores a boost time, which gives the
        // banner's first page a different title on the main screen.
        ToolTestSupport.idle(9) // the boost's count runs to its end
        val main = MainTestKit.startMain()
        assertEquals("Wi-Fi保镖已开启", main.get().tab<WQMMainFragment>().bannerDataList[0].title)
        // Moving the stored time back two days, past the one-day window, makes the resume fall
        // back to the first page's usual title.
        AppPrefs.lastSignalCheckTime -= 2 * 86_400_000L
        main.pause().resume()
        assertEquals("发现有更强的信号节点", main.get().tab<WQMMainFragment>().bannerDataList[0].title)
    }

    @Test
    fun nearbyListShowsUpToThreeStrongestWithTheConnectedFirst() {
        AppConfig.bannerEnabled = true
        MainTestKit.grantLocation()
        // The expected list keeps the connected network first, then the two strongest other names:
        // Office at -45 and Lab at -70, so Cafe at -80 is dropped and the weaker Office entry does
        // not show twice.
        MainTestKit.connectWifi("Cafe" to -80, "Office" to -45, "Lab" to -70, "Office" to -90)
        val view = MainTestKit.startMain().get().tab<WQMMainFragment>().requireView()
        val list = view.findViewById<RecyclerView>(R.id.main_wifi_recycle)
        // A RecyclerView only creates item views once laid out, so it is measured and given a 1000
        // by 1000 frame first.
        list.measure(0, 0); list.layout(0, 0, 1000, 1000)
        val names = (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.item_wifi_name).text.toString() }
        assertEquals(listOf("Home", "Office", "Lab"), names)
        view.findViewById<View>(R.id.main_wifi_more).performClick()
        assertEquals(WQMNearByWifiActivity::class.java.name, nextStarted())
    }

    @Test
    fun aPermanentlyDeniedLocationShowsThePermissionDialog() {
        val main = MainTestKit.startMain().get()
        main.tab<WQMMainFragment>().requireView().findViewById<View>(R.id.main_wifi_permission).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The request runs through an XXPermissions.PermissionFragment added to the activity;
        // exactly one must exist once the looper has idled.
        val request = main.supportFragmentManager.fragments.filterIsInstance<XXPermissions.PermissionFragment>().single()
        // A denial delivered straight to the fragment's callback must be treated as permanent:
        // PermissionDialog appears and the fragment flags itself to recheck permission later.
        request.onRequestPermissionsResult(1, arrayOf(android.Manifest.permission.ACCESS_FINE_LOCATION), intArrayOf(PackageManager.PERMISSION_DENIED))
        assertTrue(ShadowDialog.getLatestDialog() is PermissionDialog)
        assertTrue(main.tab<WQMMainFragment>().needsPermissionRefresh)
    }
}
