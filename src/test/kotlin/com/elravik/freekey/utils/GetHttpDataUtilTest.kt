/*
 * Robolectric tests for GetHttpDataUtil, run against the shared local API server. They cover the
 * start-config fetch, a fetch with the server down, the whitelist password toggle, a wrong
 * password and a failed IP-risk query. Replies come back off the test thread, so checks poll with
 * TestApiServer.waitFor, which also runs the main looper so that toasts and posted work happen.
 * IpRiskEvent values are gathered by riskSubscriber. It is registered on EventBusHelper's bus in
 * setUp and removed in tearDown, so one test's subscriber never receives another test's events.
 */
package com.elravik.freekey.utils

import analytics.AnalyticsHelper
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import com.elravik.freekey.AppConfig
import com.elravik.freekey.event.IpRiskEvent
import com.elravik.freekey.utils.TestApiServer.waitFor
import eventbus.EventBusHelper
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class GetHttpDataUtilTest {
    /**
     * Holds each IpRiskEvent.risky in arrival order. JUnit creates a fresh test instance per test,
     * so the list starts empty each time.
     */
    private val risk = mutableListOf<Boolean>()
    private val riskSubscriber = object {
        @Subscribe fun on(e: IpRiskEvent) { risk += e.risky }
    }
    /**
     * The getter reads the application anew on every use, so it always sees the current test's
     * preferences.
     */
    private val prefs get() = RuntimeEnvironment.getApplication().let { it.getSharedPreferences(it.packageName, 0) }

    /** Text of the latest toast (blankj puts it in the toast view's android:id/message). */
    private fun lastToast() = ShadowToast.getLatestToast()?.view?.findViewById<TextView>(android.R.id.message)?.text?.toString()

    @Before
    fun setUp() {
        val app = RuntimeEnvironment.getApplication()
        // Starts the server, or reuses the running one, before any test code can send a request.
        TestApiServer.url()
        EventBusHelper.getBus().register(riskSubscriber)
    }

    @After
    fun tearDown() = EventBusHelper.getBus().unregister(riskSubscriber)

    @Test
    fun aSecondLaunchFetchesAndAppliesTheStartConfig() {
        // The first launch (the test's Application) stored its first-open time; the next one fetches.
        (RuntimeEnvironment.getApplication() as com.elravik.freekey.APP).onCreate()
        // The launch flow both stores the reply as start_ret_json and posts an IpRiskEvent.
        // Waiting for both stops the checks below from racing either one.
        waitFor { prefs.getString("start_ret_json", "") != "" && risk.isNotEmpty() }
        assertEquals("1001", AppConfig.userId)
        assertEquals("1001", prefs.getString("curr_channel", ""))
        assertTrue(AppConfig.bannerEnabled && AppConfig.skipPrivacyDialog && AppConfig.rewardEnabled)
        assertEquals("5001", app.config.AppConfig.getAppid())
        assertEquals("9001", AnalyticsHelper.type10Ids[0])
        assertEquals("9002", AnalyticsHelper.type1SmallIds[0])
        assertEquals(12.5, AdPreloadConfig.interstitialCpm, 0.0)
        assertEquals("127.0.0.1", AppConfig.localIp)
        // Exactly one risk event arrived, and it was not risky.
        assertEquals(listOf(false), risk)
    }

    @Test
    fun configCallWithServerDownLeavesStoredConfig() {
        // A known value is set first, so an unchanged userId shows that the failed call wrote
        // nothing.
        AppConfig.userId = "kept"
        // serverDown restores the working URL as soon as the block returns. This check therefore
        // relies on fetchConfig reading the base URL during the call itself.
        TestApiServer.serverDown { GetHttpDataUtil.fetchConfig() }
        // There is nothing to wait for, so settle runs the looper for a fixed second. Any late
        // reply would have been applied by then.
        TestApiServer.settle()
        assertEquals("kept", AppConfig.userId)
        assertEquals("", prefs.getString("start_ret_json", ""))
    }

    @Test
    fun passwordTogglesWhiteList() {
        // The same password adds the app to the whitelist the first time and removes it the second
        // time. white_list goes "1", then "0".
        GetHttpDataUtil.verifyPassword("wl-2468")
        waitFor { lastToast() == "加入白名单成功！" }
        assertEquals("1", prefs.getString("white_list", ""))
        // Waits until the refetched start config reports isWhiteList "1". That follow-up finishes
        // before the second call starts.
        waitFor { prefs.getString("start_ret_json", "")!!.contains("\"isWhiteList\":\"1\"") }
        GetHttpDataUtil.verifyPassword("wl-2468")
        waitFor { lastToast() == "取消白名单成功！" }
        assertEquals("0", prefs.getString("white_list", ""))
    }

    @Test
    fun wrongPasswordShowsServerMessage() {
        GetHttpDataUtil.verifyPassword("guess")
        waitFor { lastToast() == "密码错误" }
        // A rejected password leaves white_list unset, so it reads as the empty default.
        assertEquals("", prefs.getString("white_list", ""))
    }

    @Test
    fun ipRiskQueryFailureCountsAsRisky() {
        // With the server down the query fails, and the test expects that failure to be posted as
        // one risky event.
        TestApiServer.serverDown { GetHttpDataUtil.queryIpRisk("127.0.0.1", 2) }
        waitFor { risk.isNotEmpty() }
        assertEquals(listOf(true), risk)
    }
}
