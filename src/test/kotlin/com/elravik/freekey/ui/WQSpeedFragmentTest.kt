/*
 * Checks that the speed tab shows the last test's download, upload and latency, read from
 * AppConfig's global fields, once an UpViewEvent is posted on the event bus, and that its button
 * starts the speed test screen. The fields are reset after the test because other tests read the
 * same global state.
 */
package com.elravik.freekey.ui

import android.view.View
import android.widget.TextView
import com.elravik.freekey.AppConfig
import com.elravik.freekey.R
import com.elravik.freekey.event.UpViewEvent
import com.elravik.freekey.ui.MainTestKit.nextStarted
import com.elravik.freekey.ui.MainTestKit.tab
import com.elravik.freekey.ui.activity.speed.WQMSpeedStartActivity
import com.elravik.freekey.ui.fragment.WQSpeedFragment
import eventbus.EventBusHelper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class WQSpeedFragmentTest {
    @After
    fun tearDown() { AppConfig.downloadSpeed = 0f; AppConfig.uploadSpeed = 0f; AppConfig.latency = "0" }

    @Test
    fun showsTheLastResultAfterASpeedTestReportsIt() {
        val view = MainTestKit.startMain().get().tab<WQSpeedFragment>().requireView()
        val download = view.findViewById<TextView>(R.id.tv_speed_download)
        assertEquals("--", download.text.toString()) // 0 leaves the text alone

        // what WQMSpeedStartActivity stores, then posts on the bus under its wrapper name
        AppConfig.downloadSpeed = 12.3456f
        AppConfig.uploadSpeed = 3f
        AppConfig.latency = "25"
        // After the event, speeds are expected with two decimals and a Mbps suffix, so 12.3456
        // becomes 12.35 and 3 becomes 3.00, and the latency string gets an ms suffix.
        EventBusHelper.instance.post(UpViewEvent(1))
        assertEquals("12.35Mbps", download.text.toString())
        assertEquals("3.00Mbps", view.findViewById<TextView>(R.id.tv_speed_upload).text.toString())
        assertEquals("25ms", view.findViewById<TextView>(R.id.tv_speed_latency).text.toString())

        view.findViewById<View>(R.id.btn_speed_test).performClick()
        assertEquals(WQMSpeedStartActivity::class.java.name, nextStarted())
    }
}
