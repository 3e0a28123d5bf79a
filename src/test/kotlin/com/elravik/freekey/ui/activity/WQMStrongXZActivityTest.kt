/*
 * Starts WQMStrongXZActivity against a local StubApiServer and checks three effects: it opens the
 * system application-management settings in a new task at once, finishes itself within 200 ms of
 * looper time, and posts an uninstall event to the action-log path. The server records reports on
 * another thread, so the test locks on its list and polls against a five-second deadline.
 */
package com.elravik.freekey.ui.activity

import android.content.Intent
import android.provider.Settings
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import stubserver.StubApiServer
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class WQMStrongXZActivityTest {
    @Test
    fun reportsUninstallOpensApplicationSettingsAndFinishes() {
        val server = StubApiServer.startLocal()
        try {
            val activity = Robolectric.buildActivity(WQMStrongXZActivity::class.java).setup().get()
            val settings = shadowOf(activity).nextStartedActivity
            assertEquals(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS, settings.action)
            // The flag is tested as a bit mask, so other flags may be set on the intent as well.
            assertTrue(settings.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)
            assertFalse(activity.isFinishing)

            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS)
            assertTrue(activity.isFinishing)

            val deadline = System.currentTimeMillis() + 5000
            // Polls in wall time, not looper time, because the report reaches the server over the
            // network.
            while (synchronized(server.reports) { server.reports.isEmpty() } && System.currentTimeMillis() < deadline) Thread.sleep(50)
            val report = synchronized(server.reports) { server.reports.single() }
            assertEquals("/dj-tools-api/app/v2/actionLog", report["path"].asString)
            assertTrue(report["body"].asString.contains("\"event\":\"uninstall\""))
        } finally {
            // Cleared in finally so a failed assertion still leaves no API address property for
            // later tests in the same JVM.
            System.clearProperty("freekey.apiUrl")
            server.stop()
        }
    }
}
