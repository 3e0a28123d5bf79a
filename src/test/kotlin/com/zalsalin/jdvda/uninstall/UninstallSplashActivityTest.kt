/*
 * Robolectric tests for UninstallSplashActivity. With AnalyticsHelper.isSplashEnabled on, it shows
 * a splash container, and once the main looper runs, it requests ACTION_DELETE for its own package
 * and finishes. When app.config.AppConfig.setShtag(true) has been called, it skips the splash and
 * requests the uninstall during creation. reset turns the splash switch back off after each test,
 * because the switch outlives a single test.
 */
package com.zalsalin.jdvda.uninstall

import analytics.AnalyticsHelper
import android.content.Intent
import android.os.Looper
import android.widget.FrameLayout
import com.zalsalin.jdvda.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class UninstallSplashActivityTest {
    @After
    fun reset() {
        AnalyticsHelper.isSplashEnabled = false
    }

    @Test
    fun splashChainEndsInUninstallRequest() {
        AnalyticsHelper.isSplashEnabled = true
        // setup() takes the screen through to resumed; the uninstall request is not made until the
        // looper runs below.
        val activity = Robolectric.buildActivity(UninstallSplashActivity::class.java).setup().get()
        assertNotNull(activity.findViewById<FrameLayout>(R.id.launcher_splash_container))
        shadowOf(Looper.getMainLooper()).idle() // the ad stand-in completes the chain
        val request = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_DELETE, request.action)
        // The data is "package:" followed by the app's own package name, the URI form an
        // ACTION_DELETE intent uses to name the package.
        assertEquals("package:" + activity.packageName, request.dataString)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun inReviewUninstallStartsWithoutSplash() {
        AnalyticsHelper.isSplashEnabled = true
        app.config.AppConfig.setShtag(true)
        // Only create() runs and the looper is not idled, so the request found below was made
        // inside onCreate.
        val activity = Robolectric.buildActivity(UninstallSplashActivity::class.java).create().get()
        // A missing container shows the splash layout was never set.
        assertNull(activity.findViewById<FrameLayout>(R.id.launcher_splash_container))
        assertEquals(Intent.ACTION_DELETE, shadowOf(activity).nextStartedActivity.action)
        assertTrue(activity.isFinishing)
    }
}
