/*
 * Finds reachable hosts on the local /24 by trying TCP connects from a 64-thread pool; each host
 * byte that answers goes into a shared ConcurrentHashMap. start reads the Wi-Fi address once and
 * queues one task per host and port. A watcher thread then waits up to timeoutMs, cancels the pool
 * and builds the sorted device list. The tasks, the watcher and stop all share the isRunning flag.
 * Clearing it makes queued tasks skip their probe and makes the final post drop its result, so
 * after stop the listener gets no onDevicesFound.
 */
package com.elravik.freekey.utils

import android.content.Context
import android.net.wifi.WifiManager
import android.os.Handler
import android.os.Looper
import com.elravik.freekey.bean.WQMDeviceItem
import java.io.File
import java.net.InetSocketAddress
import java.net.Socket
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/**
 * Sweeps the /24 subnet of the phone's Wi-Fi address (from WifiManager) for hosts that accept a
 * TCP connection on one of [probePorts]. The phone itself is always listed. The result goes to
 * ScanListener.onDevicesFound once, on the main thread, when the sweep ends or the timeout hits.
 */
class DeviceScanner(context: Context, private val listener: ScanListener) {
    private val context = context.applicationContext
    private val mainHandler = Handler(Looper.getMainLooper())
    private var timeoutMs = 5000L
    private var pool: ExecutorService? = null

    @Volatile var isRunning = false
        private set

    fun setTimeout(ms: Long) {
        timeoutMs = ms
    }

    fun start() {
        if (isRunning) return
        // WifiManager gives the address as a little-endian int, so the low byte is the first
        // octet. A value of 0 means no address; then no probes are queued and the list comes back
        // empty.
        val ip = (context.getSystemService(Context.WIFI_SERVICE) as WifiManager).connectionInfo?.ipAddress ?: 0
        // For example, 0x1701A8C0 gives the prefix "192.168.1." and the own host byte 23 (0x17).
        val prefix = "${ip and 0xFF}.${ip shr 8 and 0xFF}.${ip shr 16 and 0xFF}."
        val own = prefix + (ip shr 24 and 0xFF)
        val found = ConcurrentHashMap<Int, String>()
        if (ip != 0) found[ip shr 24 and 0xFF] = own
        isRunning = true
        listener.onScanStart(this)
        // Progress is reported once, as the total host count, not per probe.
        listener.onProgress(this, 254)
        val p = Executors.newFixedThreadPool(64)
        pool = p
        // Queues up to 254 × probePorts.size tasks. containsKey lets later ports of a host skip
        // once one port has answered, but tasks already running may still connect.
        if (ip != 0) for (host in 1..254) for (port in probePorts) p.execute {
            if (isRunning && !found.containsKey(host) && probe(prefix + host, port)) found[host] = prefix + host
        }
        // shutdown only refuses new tasks. Queued tasks keep running until awaitTermination
        // returns.
        p.shutdown()
        Thread {
            try { p.awaitTermination(timeoutMs, TimeUnit.MILLISECONDS) } catch (_: InterruptedException) { }
            // awaitTermination returns early when every probe is done; otherwise shutdownNow
            // interrupts what is left once timeoutMs has passed.
            p.shutdownNow()
            // Sorting by host byte orders devices numerically, so .2 comes before .10. toItem
            // reads the ARP file here, on the watcher thread.
            val devices = found.keys.sorted().map { toItem(found.getValue(it)) }.toMutableList()
            mainHandler.post {
                // Checked on the main thread, so a stop() that ran first suppresses the callback.
                if (isRunning) {
                    isRunning = false
                    listener.onDevicesFound(this, devices)
                }
            }
        }.start()
    }

    fun stop() {
        isRunning = false
        pool?.shutdownNow()
    }

    private fun probe(address: String, port: Int): Boolean = try {
        // Each attempt waits at most CONNECT_TIMEOUT_MS. A refused, unreachable or timed-out
        // connect all count as no device.
        Socket().use { it.connect(InetSocketAddress(address, port), CONNECT_TIMEOUT_MS) }
        true
    } catch (_: Exception) {
        false
    }

    /** The vendor comes from the MAC in the kernel's ARP table, when the host is listed there. */
    private fun toItem(address: String): WQMDeviceItem {
        val item = WQMDeviceItem(address)
        val mac = try {
            // The columns are IP, HW type, flags and HW address, so index 3 is the MAC. The header
            // line never matches an address.
            File("/proc/net/arp").readLines().map { it.split(Regex("\\s+")) }
                .firstOrNull { it.size > 3 && it[0] == address }?.get(3)
        } catch (_: Exception) { null }
        if (mac != null && mac != "00:00:00:00:00:00") item.vendorName = VendorLookup.lookupVendor(context, mac)
        return item
    }

    companion object {
        private const val CONNECT_TIMEOUT_MS = 250
        /** Ports commonly open on home devices (web, ssh, file sharing, iOS sync). */
        @JvmField var probePorts = intArrayOf(80, 443, 22, 445, 8080, 62078)
    }
}
