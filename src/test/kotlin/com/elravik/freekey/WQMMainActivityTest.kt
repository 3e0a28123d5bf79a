/*
 * Runs the main screen on Robolectric: cold and hot starts through WQMSplashActivity, the tabs and
 * the exit dialog, an early IP-risk answer, and a reviewer's start. The test subscribes itself to
 * EventBus to record XXLEvent types in seen. tearDown unregisters it and turns ads and the review
 * flag back off.
 */
package com.elravik.freekey

import android.content.Intent
import android.os.Looper
import android.widget.RadioButton
import androidx.viewpager.widget.ViewPager
import com.elravik.freekey.event.XXLEvent
import com.elravik.freekey.ui.MainTestKit
import com.elravik.freekey.ui.MainTestKit.nextStarted
import com.elravik.freekey.ui.MainTestKit.tab
import com.elravik.freekey.ui.activity.WQMSplashActivity
import com.elravik.freekey.ui.activity.WQMUserCenterActivity
import com.elravik.freekey.ui.fragment.WQMMainFragment
import com.elravik.freekey.ui.fragment.WQMMainShFragment
import com.elravik.freekey.dialog.ExitDialogPopup
import com.elravik.freekey.utils.TestApiServer
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WQMMainActivityTest {
    /**
     * Only tabsUserCenterBackAndFeedEvent registers, so seen stays empty in the other tests.
     */
    private val seen = ArrayList<Int>()

    @Subscribe
    fun onXXL(event: XXLEvent) { seen += event.type }

    @After
    fun tearDown() {
        EventBus.getDefault().unregister(this)
        AppConfig.bannerEnabled = false
        // The review test leaves the flag on, so it is cleared here for the tests that follow.
        app.config.AppConfig.setShtag(false)
    }

    @Test
    fun launcherGoesOnToTheMainScreenThenAHotStartOnlyShowsTheSplash() {
        val launch = MainTestKit.app.packageManager.getLaunchIntentForPackage(MainTestKit.app.packageName)!!
        assertEquals(WQMSplashActivity::class.java.name, launch.component!!.className)
        val cold = Robolectric.buildActivity(WQMSplashActivity::class.java, launch).setup().get()
        // A cold start finishes the splash at once and starts WQMMainActivity.
        assertTrue(cold.isFinishing)
        assertEquals(WQMMainActivity::class.java.name, nextStarted())

        // The same launch intent with position 1, the extra the hot-start path sends, ends with no
        // new activity, so the user returns to the screen beneath.
        val hot = Robolectric.buildActivity(WQMSplashActivity::class.java, Intent(launch).putExtra("position", 1)).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(hot.isFinishing)
        assertNull(nextStarted())
    }

    @Test
    fun tabsUserCenterBackAndFeedEvent() {
        EventBus.getDefault().register(this)
        val main = MainTestKit.startMain().get()
        val pager = main.findViewById<ViewPager>(R.id.viewPager)
        assertEquals(3, pager.adapter!!.count)
        main.tab<WQMMainFragment>()
        // Showing the main fragment posts exactly one XXLEvent, of type 2.
        assertEquals(listOf(2), seen)

        main.findViewById<RadioButton>(R.id.button_set).performClick()
        assertEquals(2, pager.currentItem)
        main.findViewById<RadioButton>(R.id.button_my).performClick()
        assertEquals(1, pager.currentItem)

        main.findViewById<android.view.View>(R.id.main_userCenter).performClick()
        assertEquals(WQMUserCenterActivity::class.java.name, nextStarted())

        main.onBackPressed()
        assertFalse(main.isFinishing) // the exit dialog asks first
        // The exit popup is taken as the decor's last child, the view added most recently.
        val decor = main.window.decorView as android.view.ViewGroup
        val popup = decor.getChildAt(decor.childCount - 1) as ExitDialogPopup
        assertTrue(popup.isShow)
        popup.findViewById<android.view.View>(R.id.exit_tv_check).performClick()
        assertTrue(main.isFinishing)
    }

    @Test
    fun ipRiskAnswerIsKeptWhenItArrivesBeforeTheMainScreen() {
        // Posted before any main screen exists, the answer must still reach the main fragment,
        // which then shows main_risk.
        EventBus.getDefault().post(com.elravik.freekey.event.IpRiskEvent(false))
        val view = MainTestKit.startMain().get().tab<WQMMainFragment>().requireView()
        assertEquals(android.view.View.VISIBLE, view.findViewById<android.view.View>(R.id.main_risk).visibility)
    }

    @Test
    fun aReviewersStartReachesTheReviewTab() {
        // The app's second launch against a stand-in that turns ads off and calls this address risky.
        TestApiServer.withData(TestApiServer.review) {
            (MainTestKit.app as APP).onCreate()
            // onCreate above reran the start-up against the review data; waitFor holds until its
            // answer has turned the review flag on.
            TestApiServer.waitFor { app.config.AppConfig.getShtag() }
        }
        val launch = MainTestKit.app.packageManager.getLaunchIntentForPackage(MainTestKit.app.packageName)!!
        val splash = Robolectric.buildActivity(WQMSplashActivity::class.java, launch).setup().get()
        val next = shadowOf(splash).nextStartedActivity
        // The main screen is built from the very intent the splash started, and with the review
        // flag on it must offer WQMMainShFragment as a tab.
        Robolectric.buildActivity(WQMMainActivity::class.java, next).setup().get().tab<WQMMainShFragment>()
    }
}
