/*
 * Sends one screen into the background and back to check the hot-start splash. Two seconds away
 * launches WQMSplashActivity with position 1 and sets GoTo24Splash; one second away launches
 * nothing. reset puts the three AppConfig flags back to false for the next test.
 */
package com.elravik.freekey

import android.app.Activity
import com.elravik.freekey.ui.activity.WQMSplashActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class HotStartTest {
    private val app get() = RuntimeEnvironment.getApplication() as APP

    @Before
    fun countActivities() {
        AppConfig.bannerEnabled = true // ads on, not VIP: screens are counted
    }

    @After
    fun reset() {
        AppConfig.bannerEnabled = false
        AppConfig.isFront = false
        AppConfig.GoTo24Splash = false
    }

    @Test
    fun returnAfterTwoSecondsInBackgroundShowsTheSplashAd() {
        val screen = Robolectric.buildActivity(Activity::class.java).setup()
        screen.pause().stop()
        // Idling advances the main looper's clock, so the time in the background passes without
        // real waiting.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
        screen.start()

        val intent = shadowOf(app).nextStartedActivity
        assertEquals(WQMSplashActivity::class.java.name, intent.component?.className)
        assertEquals(1, intent.getIntExtra("position", -1))
        assertTrue(AppConfig.GoTo24Splash)

        // The splash runs from that intent; with no ad it leaves, back to the screen underneath.
        val splash = Robolectric.buildActivity(WQMSplashActivity::class.java, intent).setup().get()
        // Twenty seconds lets any timed work in the splash run out before the test checks that the
        // splash has finished.
        ShadowLooper.idleMainLooper(20, TimeUnit.SECONDS)
        assertTrue(splash.isFinishing)
        assertNull(shadowOf(splash).nextStartedActivity)
    }

    @Test
    fun returnWithinTwoSecondsShowsNoSplash() {
        val screen = Robolectric.buildActivity(Activity::class.java).setup()
        screen.pause().stop()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        screen.start()
        // The extra idle after returning shows that no launch is merely delayed.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
        assertNull(shadowOf(app).nextStartedActivity)
    }
}
