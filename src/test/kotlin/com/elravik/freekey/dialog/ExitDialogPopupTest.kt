/*
 * Presses back on the main activity and drives the exit popup in Robolectric. Each cancel button
 * must remove the popup and leave the activity running, and the confirm button must remove it and
 * finish the activity. The popup is looked up as a direct child of the window's decor view, so
 * each back press must attach one there.
 */
package com.elravik.freekey.dialog

import android.view.ViewGroup
import android.widget.FrameLayout
import com.elravik.freekey.R
import com.elravik.freekey.WQMMainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ExitDialogPopupTest {
    private val main = Robolectric.buildActivity(WQMMainActivity::class.java).setup().get()

    /**
     * Returns the first ExitDialogPopup attached directly under the decor view, or null once it is
     * gone; deeper descendants are not searched.
     */
    private fun popup() = (main.window.decorView as ViewGroup).let { d ->
        (0 until d.childCount).map { d.getChildAt(it) }.filterIsInstance<ExitDialogPopup>().firstOrNull()
    }

    @Suppress("DEPRECATION")
    @Test
    fun backShowsExitDialogWhoseButtonsDoWhatTheListenerSays() {
        // Each cancel id gets a fresh back press, so the same activity must be able to open the
        // popup again after a dismissal.
        for (closer in listOf(R.id.exit_tv_cancel1, R.id.exit_tv_cancel)) {
            main.onBackPressed()
            val dialog = popup()!!
            assertEquals(0, dialog.findViewById<FrameLayout>(R.id.feed_container_exit_dialog).childCount)
            dialog.findViewById<android.view.View>(closer).performClick()
            assertNull(popup())
            assertFalse(main.isFinishing)
        }

        main.onBackPressed()
        popup()!!.findViewById<android.view.View>(R.id.exit_tv_check).performClick()
        assertNull(popup())
        assertTrue(main.isFinishing)
    }
}
