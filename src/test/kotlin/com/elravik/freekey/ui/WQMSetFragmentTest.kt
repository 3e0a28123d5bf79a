/*
 * Checks WQMSetFragment, a task tab whose count, button labels, finger animations and all-done
 * text come from the "funmark" done flags. done writes flags before or during a run, and pause and
 * resume make the fragment read them again; a detach and attach confirms a rebuilt view gets the
 * same state. The second test follows the check entry through a permanent location denial to
 * PermissionDialog and, after a grant, on to the check screen at resume.
 */
package com.elravik.freekey.ui

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.elravik.freekey.R
import com.elravik.freekey.ui.MainTestKit.nextStarted
import com.elravik.freekey.ui.MainTestKit.tab
import com.elravik.freekey.ui.activity.check.WQMCheckStartActivity
import com.elravik.freekey.ui.activity.guard.WQMGuardStartActivity
import com.elravik.freekey.ui.activity.safe.WQMSafeStartActivity
import com.elravik.freekey.ui.fragment.WQMSetFragment
import com.elravik.freekey.ui.widget.PermissionDialog
import com.hjq.permissions.XXPermissions
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class WQMSetFragmentTest {
    private fun done(vararg keys: String) {
        val e = MainTestKit.app.getSharedPreferences("funmark", Context.MODE_PRIVATE).edit()
        keys.forEach { e.putBoolean(it, true) }
        // apply updates the in-memory preferences at once and writes to disk later, so the
        // fragment sees the flags immediately.
        e.apply()
    }

    @Test
    fun countDoneLookAndHighlightFollowTheTasks() {
        done("check")
        val controller = MainTestKit.startMain()
        val view = controller.get().tab<WQMSetFragment>().requireView()
        // With only check done the count reads 3, its button shows the done label, and the finger
        // shows on signal but not on the finished check.
        assertEquals("3", view.findViewById<TextView>(R.id.set_notice_text).text.toString())
        assertEquals("已检测", view.findViewById<TextView>(R.id.set_check_button).text.toString())
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.set_signal_lottie_finger).visibility)
        assertEquals(View.GONE, view.findViewById<View>(R.id.set_check_lottie_finger).visibility)

        // Marking the remaining tasks done and resuming switches the header to its all-done text
        // and hides the guard finger.
        done("signal", "safe", "guard")
        controller.pause().resume()
        assertEquals("已全部", view.findViewById<TextView>(R.id.set_notice_text_add1).text.toString())
        assertEquals("WiFi网络优化完成", view.findViewById<TextView>(R.id.set_notice_tips).text.toString())
        assertEquals(View.GONE, view.findViewById<View>(R.id.set_guard_lottie_finger).visibility)

        val tab = controller.get().tab<WQMSetFragment>() // its view rebuilt, as a pager or back stack does
        // Detaching and reattaching destroys and recreates the fragment's view, so the new view
        // must rebuild the all-done state on its own.
        controller.get().supportFragmentManager.beginTransaction().detach(tab).commitNow()
        controller.get().supportFragmentManager.beginTransaction().attach(tab).commitNow()
        assertEquals("已全部", tab.requireView().findViewById<TextView>(R.id.set_notice_text_add1).text.toString())

        // Clicks go to the view captured before the rebuild, and its listeners must still start
        // the safe and guard screens.
        view.findViewById<View>(R.id.set_safe).performClick()
        assertEquals(WQMSafeStartActivity::class.java.name, nextStarted())
        view.findViewById<View>(R.id.set_guard).performClick()
        assertEquals(WQMGuardStartActivity::class.java.name, nextStarted())
    }

    @Test
    fun aPermanentDenialShowsThePermissionDialogAndAGrantLaterOpensTheCheck() {
        val controller = MainTestKit.startMain()
        val main = controller.get()
        main.tab<WQMSetFragment>().requireView().findViewById<View>(R.id.set_check).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        main.supportFragmentManager.fragments.filterIsInstance<XXPermissions.PermissionFragment>().single()
            .onRequestPermissionsResult(1, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), intArrayOf(PackageManager.PERMISSION_DENIED))
        assertTrue(ShadowDialog.getLatestDialog() is PermissionDialog)

        MainTestKit.grantLocation() // in the system settings
        // Resuming after the grant must start the pending check screen without another tap.
        controller.pause().resume()
        assertEquals(WQMCheckStartActivity::class.java.name, nextStarted())
    }
}
