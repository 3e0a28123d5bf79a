/*
 * Opens the user center as the app does, from the main screen's icon, and checks its version and
 * id text, its agreement, privacy and feedback links, and a hidden password popup reached by
 * tapping the avatar six times. The popup is found by scanning the window's decor view for an
 * InputPasswordDialogPopup child, and toasts are read through their message view. TestApiServer
 * answers the request an accepted password sends, and the test waits for the success toast that
 * follows.
 */
package com.elravik.freekey.ui.activity

import android.widget.EditText
import android.widget.TextView
import com.elravik.freekey.AppConfig
import com.elravik.freekey.R
import com.elravik.freekey.WQMMainActivity
import com.elravik.freekey.dialog.InputPasswordDialogPopup
import com.elravik.freekey.utils.TestApiServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class WQMUserCenterActivityTest {
    /** Opened the way the app opens it: the main screen's user-center icon. */
    private val activity = Robolectric.buildActivity(WQMMainActivity::class.java).setup().get().let { main ->
        main.findViewById<android.view.View>(R.id.main_userCenter).performClick()
        // The user center is built from the exact intent the main screen started, so it gets
        // whatever extras that click set.
        Robolectric.buildActivity(WQMUserCenterActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
    }

    private fun popup() = activity.window.decorView.let { it as android.view.ViewGroup }
        .let { d -> (0 until d.childCount).map { d.getChildAt(it) }.filterIsInstance<InputPasswordDialogPopup>().firstOrNull() }

    /**
     * Null when no toast was shown or its view has no standard message text view.
     */
    private fun lastToast() = ShadowToast.getLatestToast()?.view?.findViewById<TextView>(android.R.id.message)?.text?.toString()

    @Test
    fun showsVersionAndOpensAgreementPrivacyAndFeedback() {
        assertEquals("1.0.0", activity.findViewById<TextView>(R.id.my_tv_version).text.toString())
        assertEquals(AppConfig.userId, activity.findViewById<TextView>(R.id.my_tv_dj_number).text.toString())

        activity.findViewById<android.view.View>(R.id.user_protocol).performClick()
        val web = shadowOf(activity).nextStartedActivity
        assertEquals(WQMWebViewActivity::class.java.name, web.component!!.className)
        assertEquals(AppConfig.agreementUrl, web.getStringExtra("url"))
        assertEquals("用户协议", web.getStringExtra("title"))

        activity.findViewById<android.view.View>(R.id.user_privacy).performClick()
        assertEquals(AppConfig.privacyPolicyUrl, shadowOf(activity).nextStartedActivity.getStringExtra("url"))

        activity.findViewById<android.view.View>(R.id.user_fk).performClick()
        assertEquals(WQMContactCustomerServiceActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun sixthAvatarTapOpensPasswordDialog() {
        TestApiServer.url()
        val photo = activity.findViewById<android.view.View>(R.id.user_iv_photo)
        // Five taps must not be enough: the popup has to be absent before the sixth.
        repeat(5) { photo.performClick() }
        assertNull(popup())
        photo.performClick()
        val dialog = assertNotNullPopup()

        dialog.findViewById<TextView>(R.id.exit_tv_check).performClick()
        // An empty entry only shows a toast and leaves the popup open.
        assertEquals("密码为空", lastToast())
        assertNotNull(popup())

        // An entry padded with spaces must still be accepted: the popup closes at once and the
        // success toast follows once the server replies.
        dialog.findViewById<EditText>(R.id.input_et_password).setText(" wl-2468 ")
        dialog.findViewById<TextView>(R.id.exit_tv_check).performClick()
        assertNull(popup())
        TestApiServer.waitFor { lastToast() == "加入白名单成功！" }
    }

    /**
     * Fails with an assertion rather than a bare null pointer when the popup is missing.
     */
    private fun assertNotNullPopup(): InputPasswordDialogPopup = popup().also { assertNotNull(it) }!!
}
