/*
 * Robolectric tests for WQMWebViewActivity. open() first asks
 * WQMWebViewActivity.WebViewLauncher.start for the intent, then builds the screen from that
 * intent, so each test covers both the launcher and the activity. The URL the NewWebView loaded is
 * read back from its Robolectric shadow. It is the URL that was passed in, or a bundled asset page
 * once the package's lastUpdateTime is 1. The scroll test needs two things before the screen
 * opens: the API server from TestApiServer, and a session token in the app's package-named
 * preferences.
 */
package com.elravik.freekey.ui.activity

import android.app.Activity
import android.content.Intent
import android.widget.TextView
import com.elravik.freekey.AppConfig
import com.elravik.freekey.R
import com.elravik.freekey.ui.widget.NewWebView
import com.elravik.freekey.utils.AppPrefs
import com.elravik.freekey.utils.TestApiServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WQMWebViewActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    /** The intent WebViewLauncher.start sends, then the screen built from it. */
    private fun open(url: String, title: String): WQMWebViewActivity {
        // The host is taken through setup() so that start() has a resumed activity to launch from.
        // The launch is then read back from the host's shadow instead of being run.
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        WQMWebViewActivity.WebViewLauncher.start(host, url, title)
        // Declaring the type as non-null Intent makes Kotlin check the platform value on
        // assignment. If start launched nothing, the test fails here rather than building a screen
        // with no intent.
        val intent: Intent = shadowOf(host).nextStartedActivity
        return Robolectric.buildActivity(WQMWebViewActivity::class.java, intent).setup().get()
    }

    /**
     * Returns the last URL handed to the web view's loadUrl, as the shadow records it.
     */
    private fun loaded(activity: WQMWebViewActivity) =
        shadowOf(activity.findViewById<NewWebView>(R.id.web_view)).lastLoadedUrl

    @Test
    fun newInstallShowsTitleAndOnlinePageAndBackCloses() {
        val activity = open(AppConfig.agreementUrl, "用户协议")
        assertEquals("用户协议", activity.findViewById<TextView>(R.id.tv_title).text.toString())
        assertEquals(AppConfig.agreementUrl, loaded(activity))
        activity.findViewById<android.view.View>(R.id.iv_sgad_back).performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun updatedInstallShowsBundledPages() {
        // The PackageInfo is changed before either screen is built, so both screens below read
        // lastUpdateTime 1. With that value, the same two URLs used in the first test load asset
        // pages instead.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).lastUpdateTime = 1
        assertEquals("file:///android_asset/privacy.html", loaded(open(AppConfig.privacyPolicyUrl, "隐私政策")))
        assertEquals("file:///android_asset/protocol.html", loaded(open(AppConfig.agreementUrl, "用户协议")))
    }

    @Test
    fun firstScrollWithSessionMarksAgreementRead() {
        TestApiServer.url()
        // Mode 0 is MODE_PRIVATE. commit() writes synchronously, so the token is stored before the
        // activity is created and reads it.
        app.getSharedPreferences(app.packageName, 0).edit().putString("session_token", "t-1").commit()
        val web = open(AppConfig.agreementUrl, "用户协议").findViewById<NewWebView>(R.id.web_view)
        assertEquals("", AppPrefs.getSkipPrivacyDialog())
        // The flag is checked straight after scrollTo with no waitFor. It must therefore be stored
        // during the scroll handling itself, not after some later reply.
        web.scrollTo(0, 50)
        assertEquals("1", AppPrefs.getSkipPrivacyDialog())
    }
}
