/*
 * Reads facts about the running app from the package manager and system services: version name,
 * install state, network access, installer and data directory. Each call queries afresh and caches
 * nothing.
 */
package com.elravik.freekey.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities

object AppInfoUtil {
    @JvmStatic
    fun getVersionName(context: Context): String =
        context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""

    /** True while the app has never been updated since it was installed. */
    @JvmStatic
    fun isNewInstall(context: Context): Boolean =
        context.packageManager.getPackageInfo(context.packageName, 0).let { it.firstInstallTime == it.lastUpdateTime }

    @JvmStatic
    fun isNetworkAvailable(context: Context): Boolean {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Having no active network, or no capabilities for it, returns false before the capability
        // check runs.
        val caps = cm.getNetworkCapabilities(cm.activeNetwork ?: return false) ?: return false
        // NET_CAPABILITY_INTERNET means the network claims internet access; it does not mean that
        // access was validated.
        return caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }

    /** True when an app store installed the app (an installer is recorded and it is not the plain package installer). */
    @JvmStatic
    fun isFromTrustedSource(context: Context): Boolean {
        val installer = context.packageManager.getInstallerPackageName(context.packageName) ?: return false
        return !installer.endsWith(".packageinstaller")
    }

    /** True when the app's data directory is not its own (the app runs inside a cloning/virtual container). */
    @JvmStatic
    fun isSandboxed(context: Context): Boolean =
        context.applicationInfo.dataDir?.endsWith("/" + context.packageName) != true
}
