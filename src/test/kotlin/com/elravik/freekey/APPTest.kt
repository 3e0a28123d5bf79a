/*
 * Robolectric builds the manifest's APP before the test body runs, so these checks read what its
 * start-up left behind: the main process name, a non-zero install time, and the first-run flag
 * turned off.
 */
package com.elravik.freekey

import com.elravik.freekey.utils.AppPrefs
import com.elravik.freekey.utils.InstallTimeHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class APPTest {
    @Test
    fun startUpRunsInTheAppsOwnProcessAndEndsTheFirstRun() {
        val app = RuntimeEnvironment.getApplication() as APP
        assertEquals(app.packageName, android.app.Application.getProcessName())
        assertNotEquals(0L, InstallTimeHelper.getInstance().getLong(InstallTimeHelper.SP_INSTALL_TIME))
        assertFalse(AppPrefs.getIsFirstTime()) // the next launch takes the not-first-run path
    }
}
