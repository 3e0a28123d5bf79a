/*
 * Test helpers that share one API server per test JVM. Its base URL lives in the system property
 * freekey.apiUrl, and url() starts the server the first time it is called. serverDown and withData
 * point that property elsewhere only for the length of a block, and put it back in a finally, so
 * later tests reach the shared server again. settle and waitFor pump the main Looper through its
 * Robolectric shadow between short sleeps. This lets main-thread callbacks of network replies run
 * while the test thread waits.
 */
package com.elravik.freekey.utils

import android.os.Looper
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import org.robolectric.Shadows.shadowOf
import stubserver.StubApiServer
import java.io.File

/** One stand-in API server per test JVM on a free 127.0.0.1 port; the base-URL setting points at it. */
object TestApiServer {
    /**
     * When the property is unset, StubApiServer.startLocal() runs and the property is read again.
     * The result is whatever startLocal stored there. Later calls return that value without
     * starting anything.
     */
    fun url(): String = System.getProperty("freekey.apiUrl") ?: StubApiServer.startLocal().let { System.getProperty("freekey.apiUrl") }

    /** Runs [block] with the base URL pointing at a port nothing listens on. */
    fun <T> serverDown(block: () -> T): T {
        val url = url()
        // Port 0 makes the OS pick a free port. use closes the socket at once, leaving a port with
        // no listener.
        val closed = java.net.ServerSocket(0).use { it.localPort }
        System.setProperty("freekey.apiUrl", "http://127.0.0.1:$closed")
        // The working URL is restored even when the block throws.
        try { return block() } finally { System.setProperty("freekey.apiUrl", url) }
    }

    /** Runs [block] against a second stand-in server whose data file is stubs/stubserver/data.json changed by [edit]. */
    fun <T> withData(edit: (JsonObject) -> Unit, block: () -> T): T {
        val url = url()
        // The path is relative to the working directory. edit changes only the parsed copy; the
        // data file on disk is left as it is.
        val data = JsonParser.parseString(File("stubs/stubserver/data.json").readText()).asJsonObject.also(edit)
        val file = File.createTempFile("data", ".json").apply { deleteOnExit(); writeText(data.toString()) }
        // Port 0 lets the second server choose its port, and port() reports the one it got.
        val server = StubApiServer.start(0, file)
        System.setProperty("freekey.apiUrl", "http://127.0.0.1:${server.port()}")
        try { return block() } finally { System.setProperty("freekey.apiUrl", url); server.stop() }
    }

    /** A reviewer's start: the config turns ads off ("original" 0) and the stand-in calls this machine's address risky. */
    val review: (JsonObject) -> Unit = {
        it.getAsJsonObject("config").addProperty("original", "0")
        it.getAsJsonArray("riskyIps").add("127.0.0.1")
    }

    /** Lets replies arrive and the main thread run for a second. */
    fun settle() {
        // Always takes one full second, pumping the looper every 20 ms whether or not anything is
        // pending.
        val end = System.currentTimeMillis() + 1_000
        while (System.currentTimeMillis() < end) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
    }

    /**
     * Each round idles the looper before testing the condition, so the condition sees the
     * main-thread work done so far. After 10 seconds, check throws IllegalStateException("timed
     * out").
     */
    fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(20)
        }
    }
}
