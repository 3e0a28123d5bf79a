package com.elravik.freekey.utils

import android.os.Looper
import org.robolectric.Shadows.shadowOf
import stubserver.StubApiServer

/** One stand-in API server per test JVM on a free 127.0.0.1 port; the base-URL setting points at it. */
object TestApiServer {
    fun url(): String = System.getProperty("freekey.apiUrl") ?: StubApiServer.startLocal().let { System.getProperty("freekey.apiUrl") }

    /** Runs [block] with the base URL pointing at a port nothing listens on. */
    fun <T> serverDown(block: () -> T): T {
        val url = url()
        val closed = java.net.ServerSocket(0).use { it.localPort }
        System.setProperty("freekey.apiUrl", "http://127.0.0.1:$closed")
        try { return block() } finally { System.setProperty("freekey.apiUrl", url) }
    }

    /** Lets replies arrive and the main thread run for a second. */
    fun settle() {
        val end = System.currentTimeMillis() + 1_000
        while (System.currentTimeMillis() < end) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
    }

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
