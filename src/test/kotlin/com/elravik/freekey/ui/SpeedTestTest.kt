/*
 * Drives the speed test from WQMSpeedStartActivity to the common end page and checks the values
 * AppConfig records and the page prints. The server comes from the freekey.apiUrl system property.
 * rawDownload swaps in a raw socket server that sends chosen headers and bodies, and always
 * restores the earlier URL and closes the socket. AppConfig fields are global, so each test first
 * sets downloadSpeed to a known value, and tearDown turns the banner off again.
 */
package com.elravik.freekey.ui

import android.widget.TextView
import com.elravik.freekey.AppConfig
import com.elravik.freekey.R
import com.elravik.freekey.ui.ToolTestSupport.connectWifi
import com.elravik.freekey.ui.ToolTestSupport.waitFor
import com.elravik.freekey.ui.activity.speed.WQMSpeedStartActivity
import com.elravik.freekey.utils.AppPrefs
import com.elravik.freekey.utils.TestApiServer
import com.elravik.freekey.wifiad.VideoAdManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.CountDownLatch

/** Speed test against the stand-in server that `freekey.apiUrl` points at: ping, measured download, result page. */
@RunWith(RobolectricTestRunner::class)
class SpeedTestTest {

    /**
     * Builds the end page from the first intent the start screen started, which must carry
     * result_function 5.
     */
    private fun runToResult(): WQMCommonEndActivity {
        connectWifi("Home", "127.0.0.5")
        val start = Robolectric.buildActivity(WQMSpeedStartActivity::class.java).setup().get()
        waitFor(60000) { shadowOf(start).peekNextStartedActivity() != null }
        val result = shadowOf(start).nextStartedActivity
        assertEquals(5, result.getIntExtra("result_function", -1))
        return Robolectric.buildActivity(WQMCommonEndActivity::class.java, result).setup().get()
    }

    @After
    fun tearDown() { AppConfig.bannerEnabled = false }

    /** Runs [block] with the download served by a local server that sends [head], [bodyBytes] zero bytes once [hold] opens, then closes. */
    private fun <T> rawDownload(head: String, bodyBytes: Int, hold: CountDownLatch = CountDownLatch(0), block: () -> T): T {
        val url = TestApiServer.url()
        // Port 0 picks a free port. The accept loop runs on a daemon thread until the finally
        // below closes the socket.
        val server = java.net.ServerSocket(0)
        Thread {
            while (!server.isClosed) try {
                server.accept().use { s ->
                    val reader = s.getInputStream().bufferedReader()
                    if (reader.readLine() != null) { // the ping only connects
                        // Reads up to the blank line that ends the request headers, so the reply
                        // goes out only after the whole request.
                        while (reader.readLine()?.isNotEmpty() == true) {}
                        // hold lets a test delay the response; the default latch has count 0 and
                        // does not block.
                        hold.await()
                        s.getOutputStream().run { write(head.toByteArray()); write(ByteArray(bodyBytes)); flush() }
                    }
                }
            } catch (e: java.io.IOException) {}
        }.apply { isDaemon = true }.start()
        System.setProperty("freekey.apiUrl", "http://127.0.0.1:${server.localPort}")
        // The URL saved from TestApiServer.url() is put back even when block throws.
        try { return block() } finally { System.setProperty("freekey.apiUrl", url); server.close() }
    }

    private fun WQMCommonEndActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun downloadIsMeasuredAndShownAsDownload() {
        TestApiServer.url()
        AppConfig.downloadSpeed = 0f

        val end = runToResult()
        assertTrue(AppConfig.downloadSpeed > 0f)
        // Both speeds print with two decimals and Mbps; speed_text carries the upload value.
        assertEquals(String.format("%.2f", AppConfig.downloadSpeed) + "Mbps", end.text(R.id.download_text))
        assertEquals(String.format("%.2f", AppConfig.uploadSpeed) + "Mbps", end.text(R.id.speed_text))
        assertTrue(AppConfig.latency.toLong() >= 0)
        // latency is a string holding a whole number of at least 0, printed with ms appended.
        assertEquals(AppConfig.latency + "ms", end.text(R.id.ping_text))
    }

    @Test
    fun failedDownloadStillReachesTheResultWithZero() {
        AppConfig.downloadSpeed = 5f
        // With the server down, the download is recorded as 0, overwriting the preset 5, and the
        // ping text reads -1ms.
        val end = TestApiServer.serverDown { runToResult() }
        assertEquals(0f, AppConfig.downloadSpeed)
        assertEquals("0.00Mbps", end.text(R.id.download_text))
        assertEquals("-1ms", end.text(R.id.ping_text))
    }

    @Test
    fun withoutWifiTheCountEndsTheTestWithoutMeasuring() {
        AppConfig.downloadSpeed = 5f
        val start = Robolectric.buildActivity(WQMSpeedStartActivity::class.java).setup().get()
        // With no connectWifi, the start screen still reaches the end page, and the untouched 5f
        // shows that no download was measured.
        ToolTestSupport.idle(9)
        assertEquals(5, shadowOf(start).nextStartedActivity.getIntExtra("result_function", -1))
        assertEquals(5f, AppConfig.downloadSpeed)
    }

    @Test
    fun downloadWithoutLengthOrCutOffStillReachesTheResult() {
        AppConfig.downloadSpeed = 0f
        // No Content-Length and Connection: close, so the body ends when the socket closes; a
        // speed is still computed from the 1048576 bytes sent.
        rawDownload("HTTP/1.1 200 OK\r\nConnection: close\r\n\r\n", 1 shl 20) { runToResult() }
        assertTrue(AppConfig.downloadSpeed > 0f)

        AppConfig.downloadSpeed = 5f
        // 1048576 bytes are declared but only 65536 are sent before the close, so the short body
        // shows as 0.00Mbps.
        val end = rawDownload("HTTP/1.1 200 OK\r\nContent-Length: 1048576\r\n\r\n", 65536) { runToResult() }
        assertEquals("0.00Mbps", end.text(R.id.download_text))
    }

    @Test
    fun anInterstitialThatLoadsButFailsToShowStillLeadsToTheResult() {
        AppPrefs.setLocalAdEnabled(true)
        val download = CountDownLatch(1)
        val end = rawDownload("HTTP/1.1 200 OK\r\nContent-Length: 65536\r\n\r\n", 65536, download) {
            connectWifi("Home", "127.0.0.5")
            val start = Robolectric.buildActivity(WQMSpeedStartActivity::class.java).setup().get()
            ToolTestSupport.idle()
            val ad = ToolTestSupport.videoField.get(null) as VideoAdManager.VideoAdListener
            ToolTestSupport.videoField.set(null, null) // the SDK's show answers only through onShowError below
            // onSuccess and then onShowError arrive before the download is released, so the result
            // must still follow a failed show.
            ad.onSuccess()
            ad.onShowError()
            // Opening the latch lets the 65536-byte body go out only after both ad callbacks have
            // run.
            download.countDown()
            waitFor(60000) { shadowOf(start).peekNextStartedActivity() != null }
            shadowOf(start).nextStartedActivity
        }
        assertEquals(5, end.getIntExtra("result_function", -1))
    }
}
