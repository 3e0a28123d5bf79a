/*
 * Reads the JVM's http.proxyHost property; null or empty means no proxy.
 */
package com.elravik.freekey.utils

import android.content.Context

/** A system-wide HTTP proxy is set. */
object ProxyChecker {
    fun isProxied(context: Context): Boolean = !System.getProperty("http.proxyHost").isNullOrEmpty()
}
