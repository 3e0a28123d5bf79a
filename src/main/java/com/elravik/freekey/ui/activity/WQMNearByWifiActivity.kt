/*
 * Shows nearby Wi-Fi networks in a list, provided fine-location permission is granted. getWifiList
 * reads the system scan results, keeps only the strongest entry for each SSID, puts the network
 * whose SSID matches the current connection first and marks it as connected, and turns each signal
 * level into 0–3 bars. onCreate builds the list once, then updatePermissionViews switches between
 * the permission prompt layout and the list. When permission is granted later through the
 * callback, the list is rebuilt and a new adapter is set.
 */
package com.elravik.freekey.ui.activity

import android.Manifest
import android.net.wifi.ScanResult
import android.net.wifi.WifiManager
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.gyf.immersionbar.ImmersionBar
import com.elravik.freekey.bean.WQMWifiInfo
import com.elravik.freekey.ui.adapter.WifiListAdapter
import com.elravik.freekey.ui.widget.PermissionDialog
import com.elravik.freekey.utils.ScreenUtils
import databinding.ActivityNearbyWifiBinding
import permission.PermissionCallback
import permission.PermissionHelper
import statusbar.StatusBarHelper
import java.util.Collections

class WQMNearByWifiActivity : AppCompatActivity() {

    /**
     * Set in onCreate before anything else runs; the permission callbacks and
     * updatePermissionViews all read it.
     */
    private lateinit var binding: ActivityNearbyWifiBinding

    // 请求定位权限
    private fun requestLocationPermission() {
        PermissionHelper.with(this)
            .permission(Manifest.permission.ACCESS_FINE_LOCATION)
            .request(object : PermissionCallback {
                override fun onGranted(permissions: MutableList<String>, allGranted: Boolean) {
                    // 权限请求成功
                    binding.permissionLayout.visibility = View.GONE
                    binding.recyclerView.visibility = View.VISIBLE
                    // Permission is now held, so getWifiList returns a list instead of requesting
                    // again; this replaces the null adapter left by onCreate.
                    binding.recyclerView.adapter = getWifiList()?.let { WifiListAdapter(this@WQMNearByWifiActivity, it).apply { setContext(this@WQMNearByWifiActivity) } }
                    Log.i("permission", "request location permission SUCCESS")
                }
                override fun onDenied(permissions: MutableList<String>, doNotAskAgain: Boolean) {
                    // A permanent denial shows a dialog and leaves the layouts as they were; an
                    // ordinary denial shows the permission prompt and hides the list.
                    if (doNotAskAgain) {
                        // 用户拒绝，并且不再询问
                        Log.i("permission", "request location permission NEVER")
                        val permissionDialog = PermissionDialog(this@WQMNearByWifiActivity)
                        permissionDialog.show()
                    } else {
                        // 权限请求失败
                        binding.permissionLayout.visibility = View.VISIBLE
                        binding.recyclerView.visibility = View.GONE
                        Log.i("permission", "request location permission FAIL")
                    }
                }
            })
    }


    /**
     * Maps a level in dBm to bars: -50..0 gives 3, -70..-51 gives 2, -90..-71 gives 1, and
     * anything below -90 or above 0 gives 0; for example, -65 falls in the second range and gives
     * 2.
     */
    private fun signalLevel(level : Int): Int {
        // 设置信号强度的阈值
        val EXCELLENT_LEVEL = -50
        val GOOD_LEVEL = -70

        return when {
            level in EXCELLENT_LEVEL until 1 -> {
                3  // 满格
            }
            level in GOOD_LEVEL until EXCELLENT_LEVEL -> {
                2  // 两格
            }
            level in -90 until GOOD_LEVEL -> {
                1  // 一格
            }
            else -> {
                0  // 无格
            }
        }
    }

    private fun compareByLevel(a: ScanResult, b: ScanResult): Int {
        // Gives a descending order, strongest first: with a = -60 and b = -40 the result is 20, so
        // b sorts ahead of a.
        return b.level - a.level
    }


    /**
     * Sorts the caller's list in place, so the first entry for each SSID is the strongest one;
     * filter keeps that entry and drops later repeats, including repeats of the empty SSID.
     */
    private fun removeDuplicateSsids(scanResults: MutableList<ScanResult>): List<ScanResult> {
        // 按信号强度从强到弱排序
        Collections.sort(scanResults) { a, b -> compareByLevel(a, b) }

        // 用 HashSet 来记录每个 SSID 是否已经出现过
        val seen = HashSet<String>()

        // 过滤每个 SSID 只保留信号最强的那个
        return scanResults.filter { result ->
            val ssid = result.SSID
            if (seen.add(ssid)) {
                true  // 如果是新的 SSID，添加到结果列表
            } else {
                false // 如果 SSID 已经存在，过滤掉
            }
        }
    }

    /**
     * Returns null, after starting a permission request, when fine location is not granted;
     * otherwise returns a list with the connected network first when it is found.
     */
    private fun getWifiList(): MutableList<WQMWifiInfo>? {
        val wifiManager = getSystemService(WIFI_SERVICE) as WifiManager
        // WifiInfo.ssid is normally wrapped in double quotes, while ScanResult.SSID is not; the
        // match below adds quotes before comparing.
        val wifiInfo = wifiManager.connectionInfo
        Log.i("WifiInfo", "SSID: ${wifiInfo.ssid}, BSSID: ${wifiInfo.bssid}")

        // 检查权限
        if (ContextCompat.checkSelfPermission(
                this, android.Manifest.permission.ACCESS_FINE_LOCATION
            ) != android.content.pm.PackageManager.PERMISSION_GRANTED
        ) {
            // 如果没有权限，请求权限
            requestLocationPermission()
            // A null here leaves onCreate without an adapter; the list is built once this is granted.
            return null
        }


        // 获取当前 Wi-Fi 扫描结果
        val wifiList = wifiManager.scanResults
        // Used only as a flag that a match has already been seen.
        var connectedPos: Int = -1;
        var connectedWifi: ScanResult? = null
        val uniqueResults = removeDuplicateSsids(wifiList)
        // 打印 Wi-Fi 列表
        for (wifi in uniqueResults) {
            Log.i("WifiInfo", "SSID: \"${wifi.SSID}\", BSSID: ${wifi.BSSID}, level: ${wifi.level}")
        }

        // 结果列表
        val filteredWifiList = mutableListOf<WQMWifiInfo>()
        for (wifi in uniqueResults) {
            if ("\"${wifi.SSID}\"" == wifiInfo.ssid) {
                // 匹配到了当前连接的 Wi-Fi
                if (connectedPos != -1) {
                    // 匹配到多个时不视为已连接
                    connectedWifi = null
                    break
                }
                connectedPos = 1
                connectedWifi = wifi
            }
        }

        // 处理当前连接的 Wi-Fi
        if (connectedWifi != null) {
            // Added before the loop below, so the connected network is always at index 0.
            filteredWifiList.add(
                WQMWifiInfo(connectedWifi.SSID, true, signalLevel(connectedWifi.level))
            )
        }

        // 遍历其他 Wi-Fi 并添加到结果列表
        for (position in uniqueResults.indices) {
            // Networks with a blank SSID are left out of the list.
            if (uniqueResults[position].SSID == "" || uniqueResults[position].SSID.isEmpty() || uniqueResults[position].SSID == null) continue
            // Skips the connected network so it does not appear twice.
            if (connectedWifi != null && uniqueResults[position].SSID == connectedWifi.SSID) continue
            filteredWifiList.add(
                WQMWifiInfo(
                    uniqueResults[position].SSID, false, signalLevel(
                        uniqueResults[position].level
                    )
                )
            )
        }

        for ((index, wifi) in filteredWifiList.withIndex()) {
            Log.i("testing", "$index ${wifi.name} ${wifi.isConnected}")
        }

        return filteredWifiList
    }



    /**
     * Requests permission again whenever it is missing, which also happens each time onCreate
     * runs.
     */
    private fun updatePermissionViews() {
        val hasPermission = PermissionHelper.isGranted(this, Manifest.permission.ACCESS_FINE_LOCATION)
        if (!hasPermission) {
            binding.permissionLayout.visibility = View.VISIBLE
            binding.recyclerView.visibility = View.GONE
            requestLocationPermission()
        } else {
            binding.permissionLayout.visibility = View.GONE
            binding.recyclerView.visibility = View.VISIBLE
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityNearbyWifiBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The status bar is transparent, so the title bar's top padding equals the status bar
        // height, which keeps its content below the bar.
        ImmersionBar.with(this).transparentStatusBar().init()
        binding.ivBack.setOnClickListener { finish() }
        binding.titleBar.setPadding(
            0,
            StatusBarHelper.getStatusBarHeight(this),
            0,
            ScreenUtils.dpToPx(20,this)
        )

        // Null without permission, which leaves the RecyclerView with no adapter until onGranted
        // sets one.
        val wifiList = getWifiList()

        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        val adapter = wifiList?.let { WifiListAdapter(this, it) }
        adapter?.setContext(this)
        binding.recyclerView.adapter = adapter

        updatePermissionViews()


        // 绑定权限按钮点击事件
        binding.btnPermission.setOnClickListener {
            requestLocationPermission()
        }

    }
}
