/*
 * Measures latency with a timed TCP connect to the API host. Supplies an OkHttpClient whose
 * interceptor can send every request to a local download path instead. The system property is read
 * on each request, so setting or clearing it takes effect without rebuilding the client.
 */
package com.elravik.freekey.utils

import config.AppEnv
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import java.io.IOException
import java.net.InetSocketAddress
import java.net.Socket
import java.util.concurrent.TimeUnit

/**
 * Network measurements for the speed test. The ping goes to the API host ([AppEnv.apiUrl]). When the
 * system property `freekey.apiUrl` (the setting that points the API at a local server) is set, the
 * download fetches `<apiUrl>/download` there, a file of known size, instead of the URL asked for.
 */
object NetworkHelper {
    private fun localBase(): String? = System.getProperty("freekey.apiUrl")

    /** Blocking: milliseconds for a TCP connect to the API host, or "-1" when it fails. */
    @JvmStatic fun pingDelay(): String {
        // toHttpUrl throws IllegalArgumentException when apiUrl is not an http or https URL. The
        // port is the explicit one or the scheme's default.
        val url = AppEnv.apiUrl.toHttpUrl()
        val start = System.currentTimeMillis()
        return try {
            // Times the connect only, capped at 3000 ms. A timeout is a SocketTimeoutException,
            // which is an IOException, so it also yields "-1".
            Socket().use { it.connect(InetSocketAddress(url.host, url.port), 3000) }
            (System.currentTimeMillis() - start).toString()
        } catch (e: IOException) {
            "-1"
        }
    }

    private val client: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .addInterceptor { chain ->
                val base = localBase()
                // The replacement keeps the method, headers and body. Only the URL changes, to
                // base's scheme, host and port with the path /download.
                if (base == null) chain.proceed(chain.request())
                else chain.proceed(chain.request().newBuilder()
                    .url(base.toHttpUrl().newBuilder().encodedPath("/download").build()).build())
            }
            .build()
    }

    @JvmStatic fun client(): OkHttpClient = client
}
