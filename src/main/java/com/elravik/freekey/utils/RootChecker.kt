/*
 * Checks four fixed su paths with File.exists and stops at the first one that exists.
 */
package com.elravik.freekey.utils

import java.io.File

/** An su binary in one of the usual places means the device is rooted. */
object RootChecker {
    fun isRooted(): Boolean =
        listOf("/system/bin/su", "/system/xbin/su", "/sbin/su", "/su/bin/su").any { File(it).exists() }
}
