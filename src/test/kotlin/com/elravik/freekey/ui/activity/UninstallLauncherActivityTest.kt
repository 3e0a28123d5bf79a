package com.elravik.freekey.ui.activity

import android.content.Intent
import android.content.pm.ShortcutManager
import com.elravik.freekey.APP
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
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
    private fun shortcuts() = app.getSystemService(ShortcutManager::class.java)

    @Test
    fun pinnedShortcutOpensLauncherWhichAsksToUninstallAfterItsFallbackTimer() {
        // Not an original install, so no splash-ad step: only the fallback timer leaves.
        APP.launchUninstallLauncher(true)
        val intent = shortcuts().pinnedShortcuts.single().intent!!
        assertEquals(UninstallLauncherActivity::class.java.name, intent.component?.className)

        val activity = Robolectric.buildActivity(UninstallLauncherActivity::class.java, intent).setup().get()
        ShadowLooper.idleMainLooper(15, TimeUnit.SECONDS)
        assertNull(shadowOf(activity).nextStartedActivity)

        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        val request = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_DELETE, request.action)
        assertEquals("package:" + app.packageName, request.dataString)
        assertTrue(activity.isFinishing)
    }
}
