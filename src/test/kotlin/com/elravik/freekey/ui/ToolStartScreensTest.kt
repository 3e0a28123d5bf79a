/*
 * Drives each tool start screen under Robolectric through its timed count to the shared result
 * page, WQMCommonEndActivity, and checks the code it passes in the "result_function" extra, the
 * text that page shows and the "funmark" done flag its buttons or back key write. Ad paths are
 * exercised by switching ads on through AppConfig and AppPrefs, then firing the video-ad listener
 * read by reflection from VideoAdManager's static field. The @After hook turns the banner flag off
 * again so later tests start with ads off.
 */
package com.elravik.freekey.ui

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.elravik.freekey.AppConfig
import com.elravik.freekey.R
import com.elravik.freekey.ui.ToolTestSupport.connectWifi
import com.elravik.freekey.ui.ToolTestSupport.funmark
import com.elravik.freekey.ui.ToolTestSupport.idle
import com.elravik.freekey.ui.ToolTestSupport.videoField
import com.elravik.freekey.ui.activity.fast.WQMFastStartActivity
import com.elravik.freekey.ui.activity.guard.WQMGuardStartActivity
import com.elravik.freekey.ui.activity.monitor.WQMMonitorStartActivity
import com.elravik.freekey.ui.activity.safe.WQMSafeStartActivity
import com.elravik.freekey.ui.activity.signal.WQMSignalStartActivity
import com.elravik.freekey.ui.activity.speed.WQMSpeedStartActivity
import com.elravik.freekey.utils.AppPrefs
import com.elravik.freekey.wifiad.VideoAdManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Signal, guard, fast, monitor and safe: each start screen runs its count and hands its code to the result page. */
@RunWith(RobolectricTestRunner::class)
class ToolStartScreensTest {

    /** Runs [start] to its end and opens the result page it asks for. */
    private fun runToResult(start: Class<out Activity>, code: Int): WQMCommonEndActivity {
        // setup() runs create through resume; idle(9) then moves the main looper nine seconds on,
        // which the tests rely on to be enough for every screen's count to end and start the
        // result page.
        val screen = Robolectric.buildActivity(start).setup().get()
        idle(9)
        val next = shadowOf(screen).nextStartedActivity
        assertEquals(WQMCommonEndActivity::class.java.name, next.component!!.className)
        assertEquals(code, next.getIntExtra("result_function", -1))
        assertTrue(screen.isFinishing)
        // The result page is built from the captured intent itself, so it reads the same
        // result_function extra the start screen sent.
        return Robolectric.buildActivity(WQMCommonEndActivity::class.java, next).setup().get()
    }

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * AppConfig is shared across tests and adsOn leaves the banner flag set, so it is reset after
     * each test.
     */
    @After
    fun adsOff() { AppConfig.bannerEnabled = false }

    /** Ads on for every start screen (the signal screen reads the stored ad switch and run count). */
    private fun adsOn() {
        AppConfig.bannerEnabled = true
        AppPrefs.setLocalAdEnabled(true)
        // The video test expects this count to read 3 at its end, so the five screen runs together
        // must raise it by exactly one.
        AppPrefs.setLaunchCount(2)
    }

    /**
     * Pops the shadow's queue of started activities until it is empty and counts only result-page
     * starts; because the queue is drained, a second call sees only activities started after the
     * first call.
     */
    private fun Activity.resultsStarted() =
        generateSequence { shadowOf(this).nextStartedActivity }.count { it.component!!.className == WQMCommonEndActivity::class.java.name }

    private val adScreens = listOf(WQMGuardStartActivity::class.java, WQMFastStartActivity::class.java,
        WQMMonitorStartActivity::class.java, WQMSignalStartActivity::class.java, WQMSafeStartActivity::class.java)

    @Test
    fun videoThatFailsToShowOrClosesLateOpensTheResultOnce() {
        adsOn()
        for (start in adScreens) {
            // Emptying the field makes the loop below wait for this screen's own video request
            // rather than seeing the previous screen's listener.
            videoField.set(null, null)
            val controller = Robolectric.buildActivity(start).create()
            // Runs the banner's "no ad" step by step, while the count runs, until the screen asks for its video.
            while (videoField.get(null) == null) shadowOf(android.os.Looper.getMainLooper()).runOneTask()
            val video = videoField.get(null) as VideoAdManager.VideoAdListener
            // After the first request's "no ad", a video loads, then fails to show: the count's end still leads on.
            android.os.Handler(android.os.Looper.getMainLooper()).post {
                videoField.set(null, null)
                video.onSuccess()
                video.onShowError()
            }
            // The posted block is queued before start and resume, so it runs on a later looper
            // turn while the count is already going.
            val screen = controller.start().postCreate(null).resume().visible().get()
            // Eleven seconds covers the count plus the failed video; by then exactly one result
            // page must have started.
            idle(11)
            assertEquals(start.simpleName, 1, screen.resultsStarted())
            // Loaded after the count ended, shown and closed: no second result page.
            videoField.set(null, video)
            // With the listener put back and a late success fired, four more seconds must start no
            // result page at all.
            video.onSuccess()
            idle(4)
            assertEquals(start.simpleName, 0, screen.resultsStarted())
        }
        assertEquals(3, AppPrefs.getLaunchCount())
    }

    @Test
    fun guardBackDuringTheDelayOpensNoResult() {
        adsOn()
        val controller = Robolectric.buildActivity(WQMGuardStartActivity::class.java).setup()
        idle(1)
        // The back image is tapped one second into the count and the activity is then destroyed;
        // idling four more seconds runs any pending delayed start, and none may reach the result
        // page.
        controller.get().findViewById<View>(R.id.guard_start_back_img).performClick()
        controller.pause().stop().destroy()
        idle(4)
        assertEquals(0, controller.get().resultsStarted())
    }

    @Test
    fun signalShowsChannelAndFrequencyFromWifiManager() {
        connectWifi("Home", "127.0.0.5", frequency = 2437)
        val end = runToResult(WQMSignalStartActivity::class.java, 0)
        // 2437 MHz must show as channel 6, consistent with the 2.4 GHz rule (2437 − 2407) / 5 = 6,
        // followed by the raw frequency.
        assertEquals("6 2437MHZ", end.text(R.id.frequency_text))
        // Confirm must both write the signal done flag and close the page.
        end.findViewById<View>(R.id.confirm_button).performClick()
        assertTrue(funmark("signal"))
        assertTrue(end.isFinishing)
    }

    @Test
    fun guardFastMonitorSafeReachTheirResultsAndMarkThemDone() {
        // Each case pairs a start screen with the result code it sends and the funmark key and
        // title string resource the result page must use.
        val cases = listOf(
            Triple(WQMGuardStartActivity::class.java, 2, "guard" to R.string.guard_title),
            Triple(WQMFastStartActivity::class.java, 3, "fast" to R.string.fast_title),
            Triple(WQMMonitorStartActivity::class.java, 4, "monitor" to R.string.monitor_title),
            Triple(WQMSafeStartActivity::class.java, 6, "safe" to R.string.safe_title),
        )
        for ((start, code, mark) in cases) {
            val end = runToResult(start, code)
            assertEquals(end.getString(mark.second), end.text(R.id.title_text))
            // Cancel, not only confirm, must set the tool's done flag.
            end.findViewById<View>(R.id.cancel_button).performClick()
            assertTrue(mark.first, funmark(mark.first))
        }
    }

    @Test
    fun resultCardsOpenTheNextTool() {
        // Maps a result code to the tool its card opens next: signal's code 0 leads to speed,
        // fast's 3 to safe, safe's 6 to signal.
        val next = mapOf(0 to WQMSpeedStartActivity::class.java, 3 to WQMSafeStartActivity::class.java,
            6 to WQMSignalStartActivity::class.java)
        for ((code, cls) in next) {
            // The result page is opened directly from a hand-built intent, so no count has to run
            // first.
            val end = Robolectric.buildActivity(WQMCommonEndActivity::class.java,
                Intent(ToolTestSupport.app, WQMCommonEndActivity::class.java).putExtra("result_function", code)).setup().get()
            end.findViewById<View>(R.id.rl_show_animation).performClick()
            assertEquals(cls.name, shadowOf(end).nextStartedActivity.component!!.className)
        }
    }

    @Test
    fun backKeyMarksTheResultDone() {
        val end = Robolectric.buildActivity(WQMCommonEndActivity::class.java,
            Intent(ToolTestSupport.app, WQMCommonEndActivity::class.java).putExtra("result_function", 4)).setup().get()
        // onKeyDown is called directly with the back key, so the page's key handler itself must
        // mark code 4's tool, monitor, as done.
        end.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, android.view.KeyEvent(0, android.view.KeyEvent.KEYCODE_BACK))
        assertTrue(funmark("monitor"))
    }
}
