/*
 * Tests reusable UI pieces on a bare AppCompatActivity: the Wi-Fi list adapter's click paths, the
 * permission dialog's settings link, a check row's spinner, the two circle gauges, tap handling in
 * PersonalViewpager, and a BaseDialog whose first show fails. PlainDialog, at the end, is a
 * minimal BaseDialog with a fixed layout and an empty content hook, used by the last test.
 */
package com.elravik.freekey.ui

import android.content.Intent
import android.provider.Settings
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.elravik.freekey.R
import com.elravik.freekey.bean.WQMWifiInfo
import com.elravik.freekey.ui.adapter.WifiListAdapter
import com.elravik.freekey.ui.widget.PermissionDialog
import com.elravik.freekey.ui.widget.WifiConnectDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import android.app.AlertDialog
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import com.elravik.freekey.base.BaseDialog
import com.elravik.freekey.bean.WifiSpeedBean
import com.elravik.freekey.ui.adapter.WifiSpeedAdapter
import com.elravik.freekey.ui.widget.CircleProgressBar
import com.elravik.freekey.ui.widget.CircleProgressView
import com.elravik.freekey.ui.widget.PersonalViewpager
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertNotNull
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SharedPiecesTest {
    @Test
    fun wifiRowsToastWhenConnectedAndAskThePasswordThenConnectOtherwise() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val list = RecyclerView(activity)
        activity.setContentView(FrameLayout(activity).apply { addView(list) })
        list.layoutManager = LinearLayoutManager(activity)
        list.adapter = WifiListAdapter(activity, listOf(WQMWifiInfo("Home", true, 3), WQMWifiInfo("Cafe", false, 1)))
            .apply { setContext(activity) }
        // measure(0, 0) asks for UNSPECIFIED on both axes; the 1000-pixel layout then gives both
        // rows a child view.
        list.measure(0, 0); list.layout(0, 0, 1000, 1000)
        assertEquals("已连接", list.getChildAt(0).findViewById<TextView>(R.id.item_wifi_button).text.toString())

        // The connected row only shows a toast. The other row opens an AlertDialog whose positive
        // button leads to a WifiConnectDialog titled with that SSID.
        list.getChildAt(0).performClick()
        assertEquals("Wi-Fi已连接", ShadowToast.getTextOfLatestToast())
        list.getChildAt(1).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Idling runs queued main-thread work, so the connect dialog exists before getLatestDialog
        // is read.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        val connect = ShadowDialog.getLatestDialog() as WifiConnectDialog
        assertEquals("Cafe", connect.getTitle())
    }

    @Test
    fun permissionDialogOpensTheAppsPermissionSettings() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val dialog = PermissionDialog(activity).apply { show() }
        dialog.findViewById<TextView>(R.id.pop_permission_set).performClick()
        val intent: Intent = shadowOf(activity).nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, intent.action)
        // After starting the settings screen, the dialog has dismissed itself.
        assertTrue(!dialog.isShowing)
    }

    @Test
    fun aCheckRowStopsSpinningWhenItsStepIsDone() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val adapter = WifiSpeedAdapter(activity, R.layout.qnwl_uily_item_anti_rub_connected_net, listOf(WifiSpeedBean("a", 0)))
        val holder = adapter.onCreateViewHolder(FrameLayout(activity), 0)
        adapter.onBindViewHolder(holder, 0)
        val icon = holder.itemView.findViewById<ImageView>(R.id.iv_device_type)
        // Type 0 leaves a running animation on the icon; after rebinding with type 1 the animation
        // is cleared.
        assertNotNull(icon.animation)
        adapter.updateItems(listOf(WifiSpeedBean("a", 1)))
        adapter.onBindViewHolder(holder, 0)
        assertNull(icon.animation)
    }

    @Test
    fun circleBarFitsItsViewAndCircleViewFollowsOnlyTheLatestSpeed() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val bar = CircleProgressBar(activity, Robolectric.buildAttributeSet().build()) // radius 100px
        // A 40x40 view limits the radius to half its side, 20. At 300x300 half the side is 150,
        // larger than the default, so the radius stays at 100.
        bar.measure(View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY))
        assertEquals(20, bar.radius_px)
        bar.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY))
        assertEquals(100, bar.radius_px)

        val gauge = CircleProgressView(activity)
        val finished = mutableListOf<String>()
        fun listener(name: String) = object : CircleProgressView.ProgressListener {
            override fun onProgress(progress: Float) {}
            override fun onFinished() { finished += name }
        }
        // These are 10 and 20 times 1048576 bytes. The second call replaces the first, so only its
        // listener finishes, and its sweep must end at 270 degrees.
        gauge.animateTo(10485760, listener("first"))
        gauge.animateTo(20971520, listener("second"))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(listOf("second"), finished)
        assertEquals(270f, gauge.sweepAngle, 0.01f)
    }

    @Test
    fun aPagersPageTakesTaps() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        var taps = 0
        val button = Button(activity).apply { setOnClickListener { taps++ } }
        val pager = PersonalViewpager(activity)
        pager.adapter = object : PagerAdapter() {
            override fun getCount() = 1
            // Identity comparison works because instantiateItem returns the page view itself.
            override fun isViewFromObject(view: View, item: Any) = view === item
            override fun instantiateItem(container: android.view.ViewGroup, position: Int): Any = button.also { container.addView(it) }
        }
        activity.setContentView(pager)
        shadowOf(Looper.getMainLooper()).idle()
        pager.requestLayout() // the first pass measured it before its page was added
        shadowOf(Looper.getMainLooper()).idle()
        // DOWN and UP at the same point, 50 ms apart, make a tap that the pager must hand to the
        // button, so taps becomes 1.
        val t = SystemClock.uptimeMillis()
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10f, 10f, 0))
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10f, 10f, 0))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, taps)
    }

    @Test
    fun aDialogWhoseShowFailedCanBeShownLater() {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        val dialog = PlainDialog()
        controller.pause().stop() // its state is saved: the fragment transaction throws
        dialog.showDialog(controller.get())
        // The failed show leaves the dialog hidden, and the same instance must show once the
        // activity is resumed.
        assertFalse(dialog.isShowing())
        controller.start().resume()
        dialog.showDialog(controller.get())
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(dialog.isShowing())
    }
}

/**
 * Minimal BaseDialog: the permission request layout and no content setup, enough to test showing
 * alone.
 */
class PlainDialog : BaseDialog() {
    override fun getLayoutId() = R.layout.request_permission_dialog
    override fun onContentReady(contentView: View) {}
}
