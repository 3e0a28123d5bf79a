/*
 * Follows the uninstall shortcut from publication to use: APP.onCreate, run against TestApiServer,
 * publishes one dynamic shortcut that opens UninstallLauncherActivity, which after its splash-ad
 * step asks the system to uninstall the app and finishes. Running onCreate again with the review
 * data must remove the shortcut. Both checks poll with waitFor because the shortcut list changes
 * only once the config fetch completes.
 */
package com.elravik.freekey.ui.activity

import android.content.Intent
import android.content.pm.ShortcutManager
import com.elravik.freekey.APP
import com.elravik.freekey.AppConfig
import com.elravik.freekey.utils.TestApiServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class UninstallLauncherActivityTest {
    private val app get() = RuntimeEnvironment.getApplication() as APP
    private fun shortcuts() = app.getSystemService(ShortcutManager::class.java).dynamicShortcuts

    @After
    fun tearDown() { AppConfig.bannerEnabled = false }

    @Test
    fun theStartPublishesTheShortcutWhoseSplashAdLeadsToTheUninstallRequestAndAnAdFreeStartRemovesIt() {
        // The app's second launch fetches the stand-in's config: ads on.
        TestApiServer.url()
        // onCreate is called again on the running application to repeat its start-up work against
        // the test server.
        app.onCreate()
        TestApiServer.waitFor { shortcuts().isNotEmpty() }
        val intent = shortcuts().single().intent!!
        assertEquals(UninstallLauncherActivity::class.java.name, intent.component?.className)

        // Ads on: the splash-ad step (no ad from the stand-in) leaves after 4 s, before the 16 s fallback.
        val activity = Robolectric.buildActivity(UninstallLauncherActivity::class.java, intent).setup().get()
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS)
        val request = shadowOf(activity).nextStartedActivity
        // ACTION_DELETE with a package: URI naming the app's own package is the platform's
        // uninstall request.
        assertEquals(Intent.ACTION_DELETE, request.action)
        assertEquals("package:" + app.packageName, request.dataString)
        assertTrue(activity.isFinishing)

        TestApiServer.withData(TestApiServer.review) {
            app.onCreate()
            TestApiServer.waitFor { shortcuts().isEmpty() }
        }
    }
}
