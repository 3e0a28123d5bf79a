/*
 * Shows the home screen's Wi-Fi panel: the current network name and IP, up to three nearby
 * networks, and tiles that open the tool screens. Most entry points first check fine-location
 * permission. Without it they show either a rationale dialog that leads into a PermissionHelper
 * request, or a toast. The granted callback refreshes the header and may open a screen, and
 * pendingAction carries the tile tapped before the request through to performPendingAction.
 * onViewCreated registers with the event bus and binds views, onResume rebuilds the nearby list
 * and settles banner and button margin, and onDestroy unregisters.
 */
package com.elravik.freekey.ui.fragment

import eventbus.EventBusHelper
import org.greenrobot.eventbus.Subscribe
import permission.PermissionCallback
import permission.PermissionHelper
import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.wifi.ScanResult
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.RequiresApi
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ToastUtils
import com.google.gson.Gson
import com.elravik.freekey.AppConfig
import com.elravik.freekey.R
import com.elravik.freekey.bean.WQMWifiInfo
import com.elravik.freekey.bean.WifiItemBean
import com.elravik.freekey.event.FunctionCPTwoEvent
import com.elravik.freekey.event.XXLEvent
import com.elravik.freekey.ui.activity.FWUXinHaoJianCheActivity
import com.elravik.freekey.ui.activity.NetworkDetectionYDIANWFCNActivity
import com.elravik.freekey.ui.activity.RYYHNetworkDetectionActivity
import com.elravik.freekey.ui.activity.VideoTestSpeedActivity
import com.elravik.freekey.ui.activity.check.WQMCheckStartActivity
import com.elravik.freekey.ui.activity.fast.WQMFastStartActivity
import com.elravik.freekey.ui.activity.guard.WQMGuardStartActivity
import com.elravik.freekey.ui.activity.monitor.WQMMonitorStartActivity
import com.elravik.freekey.ui.activity.signal.WQMSignalStartActivity
import com.elravik.freekey.ui.adapter.HeaderBannerAdapter
import com.elravik.freekey.ui.adapter.WifiListAdapter
import com.elravik.freekey.utils.AppInfoUtil
import com.elravik.freekey.utils.AppPrefs
import com.elravik.freekey.utils.WifiHelper
import com.elravik.freekey.utils.WifiRepository
import com.elravik.freekey.utils.xxperssion.PermissionRationale
import config.ShtagConfig
import java.util.Collections
import org.greenrobot.eventbus.ThreadMode

class WQMMainShFragment : Fragment() {
    /**
     * Name shown in the header; updateWifiInfo sets it to "--" whenever Wi-Fi stays off, the
     * permission is missing or system location is off.
     */
    private var currentSsid: String = ""

    val logTag: String = "MainFragment"

    private var itemFlags: List<Boolean> = listOf(false, false, false, false)

    private var pageFlags: List<Boolean> = listOf(false, false, false, false, false, false, false)

    private var selectionFlags: List<Boolean> = listOf(
        false,
        false,
        false,
        false,
        false,
        false,
        false
    )

    /**
     * Created on first access with the host activity; its only use is in updateWifiInfo after the
     * isAdded check, so the fragment is attached when it is built.
     */
    private val wifiHelper: WifiHelper by lazy { WifiHelper(activity) }

    private lateinit var permissionFlags: List<Boolean>

    private lateinit var headerAdapter: HeaderBannerAdapter
    private lateinit var wifiNameText: TextView
    private lateinit var wifiIpText: TextView
    private lateinit var signalCheckLayout: RelativeLayout
    private lateinit var networkCheckLayout: RelativeLayout
    private lateinit var videoSpeedLayout: RelativeLayout
    private lateinit var wifiGuardLayout: RelativeLayout
    private lateinit var wifiLayout: LinearLayout
    private lateinit var funSignalImageView: ImageView
    private lateinit var funCheckImageView: ImageView
    private lateinit var monitorImageView: ImageView

    private lateinit var funFastImageView: ImageView
    private lateinit var wifiStatusText: TextView

    private lateinit var wifiPermissionLayout: LinearLayout
    private lateinit var wifiRecyclerView: RecyclerView
    private lateinit var buttonsLayout: LinearLayout
    private lateinit var buttonsLayoutUnused: ConstraintLayout

    private lateinit var confirmButton: AppCompatButton     //网络检测
    private lateinit var confirmTwoButton: AppCompatButton     //网络检测-2
    var currentConnection: WifiItemBean? = null

    private lateinit var bannerRootLayout: RelativeLayout

    // 用于记录需要执行的操作：1=信号, 2=检测, -1=无
    var pendingAction = -1


    // 标记是否需要在 onResume 时执行待处理的操作
    var needsRefresh = false

    /**
     * Looks up every view, wires the click handlers and fills the header when location is already
     * granted. It is called from onViewCreated, so it runs again for each new view while the
     * fragment instance lives on. The banner is hidden and the button row pushed down 100dp only
     * when the banner is disabled and ShtagConfig.getShtag() is true; onResume may change both
     * afterwards.
     */
    @RequiresApi(Build.VERSION_CODES.M)
    private fun bindViews(view: View) {

        wifiNameText = view.findViewById(R.id.wifi_tv_name)
        wifiIpText = view.findViewById(R.id.wifi_tv_ip)
        bannerRootLayout = view.findViewById(R.id.rl_banner_root)
        // A new view reads the connection afresh.
        currentConnection = null

        permissionFlags = listOf(false, false, false, false)

        wifiPermissionLayout = view.findViewById(R.id.main_wifi_permission)
        wifiRecyclerView = view.findViewById(R.id.main_wifi_recycle)
        confirmTwoButton = view.findViewById(R.id.btn_confirm_two)
        confirmButton = view.findViewById(R.id.btn_confirm)
        videoSpeedLayout = view.findViewById(R.id.rl_video_cesu)
        signalCheckLayout = view.findViewById(R.id.rl_xinhao_jc)
        networkCheckLayout = view.findViewById(R.id.rl_cengwang_jc)
        wifiGuardLayout = view.findViewById(R.id.rl_wifi_gj)
        wifiLayout = view.findViewById(R.id.ll_wifi)
        buttonsLayout = view.findViewById(R.id.ll_butt)
        funSignalImageView = view.findViewById(R.id.main_fun_signal)
        funCheckImageView = view.findViewById(R.id.main_fun_protect)
        funFastImageView = view.findViewById(R.id.main_fun_fast)
        monitorImageView = view.findViewById(R.id.main_fun_check)
        if (!AppConfig.bannerEnabled) {
            if (ShtagConfig.getShtag()) {
                bannerRootLayout.visibility = View.GONE
                // The cast needs the row's layout params to be margin params, or it throws
                // ClassCastException; 100dp at a density of 3.0 becomes 300px.
                val params = buttonsLayout.layoutParams as ViewGroup.MarginLayoutParams
                // 100dp 转换为 px
                params.topMargin = (100 * resources.displayMetrics.density).toInt()

                // 应用回 View
                buttonsLayout.layoutParams = params
            }
        }

        confirmTwoButton.setOnClickListener {
            RYYHNetworkDetectionActivity.start(requireActivity())
        }
        confirmButton.setOnClickListener {
            NetworkDetectionYDIANWFCNActivity.startActivity(requireActivity())
        }
        videoSpeedLayout.setOnClickListener {
            VideoTestSpeedActivity.start(requireActivity())
        }
        signalCheckLayout.setOnClickListener {
            startActivity(Intent(requireContext(), FWUXinHaoJianCheActivity::class.java))
        }
        // Three gates in order: location permission, then an active Wi-Fi network, then the event
        // and the screen. Without permission the rationale dialog appears only while
        // AppPrefs.getIsPermission1() is true. The flag is cleared before the dialog shows, so the
        // dialog is offered once and later taps only get the settings toast.
        networkCheckLayout.setOnClickListener {
            val hasPermission = PermissionHelper.isGranted(
                requireContext(),
                Manifest.permission.ACCESS_FINE_LOCATION
            )

            if (!hasPermission) {
                // The same preference guards the header dialog below, so whichever of the two is
                // tapped first uses up the single offer.
                val isFirstEnter = AppPrefs.getIsPermission1()
                if (isFirstEnter) {
                    AppPrefs.setIsPermission1(false)
                    AlertDialog.Builder(requireActivity())
                        .setTitle("定位权限")
                        .setMessage("用于蹭网检测功能")
                        .setCancelable(false)
                        .setPositiveButton(
                            R.string.common_permission_granted
                        ) { dialog, _ ->
                            requestLocationPermission(
                                "定位权限：用于蹭网检测功能",
                                1
                            )
                            dialog.dismiss()
                        }
                        .setNegativeButton(
                            R.string.common_permission_denied
                        ) { dialog, _ ->
                            dialog.dismiss()
                            Log.e(logTag, "setNegativeButton")
                        }
                        .show()
                } else {
                    ToastUtils.showShort("请去设置页面开启位置权限！")
                }
                // Returning here also skips the Wi-Fi check; if the permission is then granted,
                // requestLocationPermission with id 1 posts the event and opens the check screen
                // itself without checking for Wi-Fi.
                return@setOnClickListener
            }
            if (!isWifiConnected(requireContext())) {
                Toast.makeText(requireContext(), "请连接Wi-Fi使用", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            // The event carrying 1 is posted before the screen starts, in the same order as the
            // granted path in requestLocationPermission.
            EventBusHelper.getDefault()
                .post(FunctionCPTwoEvent(1))
            startActivity(
                Intent(
                    context, WQMCheckStartActivity::class.java
                )
            )
        }

        wifiGuardLayout.setOnClickListener {
            // 直接启动 Wi-Fi 保护页
            startActivity(Intent(getContext(), WQMGuardStartActivity::class.java))
        }

        // Tapping the header only asks for permission: with id 2 the granted callback refreshes
        // the header and opens nothing. When permission is already held the tap does nothing.
        wifiLayout.setOnClickListener {
            val hasPermission = PermissionHelper.isGranted(
                requireContext(),
                Manifest.permission.ACCESS_FINE_LOCATION
            )
            if (!hasPermission) {
                val isFirstEnter = AppPrefs.getIsPermission1()
                if (isFirstEnter) {
                    AppPrefs.setIsPermission1(false)
                    AlertDialog.Builder(requireActivity())
                        .setTitle("定位权限")
                        .setMessage("用于获取wifi名称和ip")
                        .setCancelable(false)
                        .setPositiveButton(
                            R.string.common_permission_granted
                        ) { dialog, _ ->
                            requestLocationPermission(
                                "定位权限：用于获取wifi名称和ip",
                                2
                            )
                            dialog.dismiss()
                        }
                        .setNegativeButton(
                            R.string.common_permission_denied
                        ) { dialog, _ ->
                            dialog.dismiss()
                            Log.e(logTag, "setNegativeButton")
                        }
                        .show()
                } else {
                    ToastUtils.showShort("请去设置页面开启位置权限！")
                }
            }
        }
        // The header is filled here only with permission held; bindFunctionClicks calls
        // updateWifiInfo again at its end, which repeats its own checks.
        if (PermissionHelper.isGranted(
                requireContext(),
                Manifest.permission.ACCESS_FINE_LOCATION
            )
        ) {
            updateWifiInfo()
        }
        bindFunctionClicks()
    }

    /**
     * Requests fine location with a PermissionRationale interceptor carrying title. On grant it
     * always refreshes the header; id 1 also posts FunctionCPTwoEvent(1) and opens the check
     * screen, while any other id, such as 2 from the header, stops there. Denial runs the empty
     * onDenied, so nothing changes on screen.
     */
    private fun requestLocationPermission(title: String, id: Int) {
        PermissionHelper
            .with(requireContext())
            .permission(Manifest.permission.ACCESS_FINE_LOCATION)
            .interceptor(PermissionRationale(title))
            .request(object : PermissionCallback {
                override fun onGranted(
                    permissions: List<String>,
                    allGranted: Boolean
                ) {
                    updateWifiInfo()
                    if (id == 1) {
                        EventBusHelper.getDefault()
                            .post(FunctionCPTwoEvent(1))
                        startActivity(
                            Intent(
                                getContext(), WQMCheckStartActivity::class.java
                            )
                        )
                    }
                }

                override fun onDenied(
                    permissions: List<String>,
                    allGranted: Boolean
                ) {

                }
            })
    }

    /**
     * 扫描结果排序并去重（按SSID）
     * @param scanResults 原始扫描结果列表
     * @return 排序去重后的列表
     */
    private fun dedupeScanResults(scanResults: List<ScanResult>): List<ScanResult> {
        // 1. 按信号强度从强到弱排序
        Collections.sort(scanResults) { a, b -> b.level - a.level }

        // 2. 使用 HashSet 实现高效去重
        val seenSSIDs = HashSet<String>()
        // Collections.sort above reorders the caller's list in place, so scanResults stays sorted
        // afterwards. Because the strongest entry per SSID comes first, HashSet.add keeps it and
        // rejects the weaker repeats: A at -40, B at -60 and A at -75 give [A -40, B -60].
        val dedupedList = ArrayList<ScanResult>()

        for (scanResult in scanResults) {
            val ssid = scanResult.SSID
            // 将SSID添加到集合中。如果添加成功（说明之前不存在），则加入结果列表
            if (seenSSIDs.add(ssid)) {
                dedupedList.add(scanResult)
            }
        }
        return dedupedList
    }

    /**
     * 配置功能卡片的点击事件
     */
    @RequiresApi(Build.VERSION_CODES.M)
    private fun bindFunctionClicks() {


        // --- 信号增强 ---
        funSignalImageView.setOnClickListener {

            // Set before any check, so a tap that ends at the dialog or the Wi-Fi toast still
            // leaves 1 here; the value stays until another tile overwrites it, and
            // performPendingAction reads it after any later grant through
            // requestLocationThenPerform.
            pendingAction = 1 // 记录意图

            val hasPermission = PermissionHelper.isGranted(
                requireContext(),
                Manifest.permission.ACCESS_FINE_LOCATION
            )
            if (!hasPermission) {
                // Unlike the network check tile, this dialog has no once-only preference and
                // appears on every tap while permission is missing.
                AlertDialog.Builder(requireActivity())
                    .setTitle("定位权限")
                    .setMessage("用于信号增强功能")
                    .setCancelable(false)
                    .setPositiveButton(
                        R.string.common_permission_granted
                    ) { dialog, _ ->
                        dialog.dismiss()
                        // The grant callback opens the screen chosen by pendingAction without the
                        // Wi-Fi check that a tap with permission already held goes through.
                        requestLocationThenPerform()
                    }
                    .setNegativeButton(
                        R.string.common_permission_denied
                    ) { dialog, _ ->
                        dialog.dismiss()
                        Log.e(logTag, "setNegativeButton")
                    }
                    .show()

                return@setOnClickListener
            }

            if (!isWifiConnected(requireContext())) {
                Toast.makeText(requireContext(), "请连接Wi-Fi使用", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }

            startActivity(Intent(requireContext(), WQMSignalStartActivity::class.java))
        }

        // --- 蹭网保护 ---
        funCheckImageView.setOnClickListener {
            // Same flow as the signal tile, with 2, which performPendingAction maps to the check
            // screen.
            pendingAction = 2 // 记录意图

            val hasPermission = PermissionHelper.isGranted(
                requireContext(),
                Manifest.permission.ACCESS_FINE_LOCATION
            )

            if (!hasPermission) {
                AlertDialog.Builder(requireActivity())
                    .setTitle("定位权限")
                    .setMessage("用于蹭网保护功能")
                    .setCancelable(false)
                    .setPositiveButton(
                        R.string.common_permission_granted
                    ) { dialog, _ ->
                        dialog.dismiss()
                        requestLocationThenPerform()
                    }
                    .setNegativeButton(
                        R.string.common_permission_denied
                    ) { dialog, _ ->
                        dialog.dismiss()
                        Log.e(logTag, "setNegativeButton")
                    }
                    .show()

                return@setOnClickListener
            }

            if (!isWifiConnected(requireContext())) {
                Toast.makeText(requireContext(), "请连接Wi-Fi使用", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }

            startActivity(Intent(requireContext(), WQMCheckStartActivity::class.java))
        }

        // The fast and monitor tiles open their screens with no permission or Wi-Fi check.
        funFastImageView.setOnClickListener {
            startActivity(Intent(requireContext(), WQMFastStartActivity::class.java))
        }

        monitorImageView.setOnClickListener {
            // 打开 Wi-Fi 监控页
            startActivity(Intent(requireContext(), WQMMonitorStartActivity::class.java))
        }

        // Runs on every bind whether or not permission is held; updateWifiInfo then shows "--" for
        // the IP if permission or system location is missing.
        updateWifiInfo()
    }

    /**
     * Builds at most three rows for the nearby list: the connected network first, then the
     * strongest other named networks. Without permission it returns null before reading scans,
     * after starting requestLocationThenPerform, whose grant runs performPendingAction with
     * whatever pendingAction holds. onResume calls this only after confirming permission.
     */
    private fun getNearbyWifi(): List<WQMWifiInfo>? {
        val wifiManager =
            requireContext().applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager

        //连接上的wifi
        val wifiInfo = wifiManager.connectionInfo
        Log.i("WifiInfo", "SSID: " + wifiInfo.ssid + ", BSSID: " + wifiInfo.bssid)

        //没有定位权限时先申请权限
        if (ContextCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            requestLocationThenPerform()
            return null
        }

        //获取附近wifi列表
        val scanResults = wifiManager.scanResults

        val newScanResults = dedupeScanResults(scanResults)
        for (result in newScanResults) {
            Log.i(
                "WifiInfo",
                "SSID: \"" + result.SSID + "\", BSSID: " + result.BSSID + ", level: " + result.level
            )
        }

        val list = ArrayList<WQMWifiInfo>()
        var isConnected = false
        var connectedItem: ScanResult? = null
        var itemCount = 3
        // 只有唯一匹配当前连接时才视为已连接项
        for (result in newScanResults) {
            // WifiManager reports a UTF-8 connected SSID wrapped in double quotes, so a scan SSID
            // Home is turned into "Home" with quote marks before it can equal connectionInfo.ssid.
            val quotedSsid = "\"" + result.SSID + "\""
            if (quotedSsid == wifiInfo.ssid) {
                if (isConnected) {
                    connectedItem = null
                    break
                }
                isConnected = true
                connectedItem = result
            }
        }
        // Listing the connected row uses one of the three slots: itemCount drops from 3 to 2, so
        // two other networks follow and the list still tops out at three.
        if (connectedItem != null) {
            list.add(
                WQMWifiInfo(
                    connectedItem.SSID,
                    true,
                    toSignalLevel(connectedItem.level)
                )
            )
            --itemCount
        }
        for (i in newScanResults.indices) {
            val item = newScanResults[i]
            // Hidden networks report an empty SSID; they are skipped without using a slot.
            if (item.SSID == "" || item.SSID.isEmpty() || item.SSID == null) continue
            // The deduped list holds each SSID once, so this skips only the connected network's
            // own entry and keeps it from appearing twice.
            if (connectedItem != null && newScanResults[i].SSID == connectedItem.SSID) continue
            list.add(
                WQMWifiInfo(
                    newScanResults[i].SSID,
                    false,
                    toSignalLevel(newScanResults[i].level)
                )
            )
            --itemCount
            // The count reaches 0 after the last slot is filled; with fewer named networks the
            // loop simply ends, so two scans and no connection give two rows.
            if (itemCount == 0) {
                break
            }
        }

        return list
    }

    //将wifi的RSSI转成wifi强度等级
    private fun toSignalLevel(rssi: Int): Int {
        // Buckets RSSI in dBm with lower bounds inclusive: -50 to 0 gives 3, -70 to -51 gives 2,
        // -90 to -71 gives 1, anything else, such as -91 or a positive value, gives 0. For example
        // -65 fails the first range, falls in the second and returns 2.
        return if (-50 <= rssi && rssi < 1) {
            3
        } else if (-70 <= rssi && rssi < -50) {
            2
        } else if (-90 <= rssi && rssi < -70) {
            1
        } else {
            0
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_main_sh, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()

        // Pairs with the register call in onViewCreated; because unregistering happens only here,
        // the isRegistered check there prevents a second register when the view is rebuilt.
        EventBusHelper.getDefault().unregister(this)
    }

    /**
     * Runs on every return to the screen, so a fresh adapter is built from the scan results each
     * time. Without permission the prompt layout replaces the list.
     */
    override fun onResume() {
        super.onResume()
        val hasPermission = PermissionHelper.isGranted(
            requireContext(),
            Manifest.permission.ACCESS_FINE_LOCATION
        )
        if (hasPermission) {
            wifiPermissionLayout.visibility = View.GONE
            wifiRecyclerView.visibility = View.VISIBLE
            wifiRecyclerView.layoutManager = LinearLayoutManager(context)
            // A null from getNearbyWifi leaves the RecyclerView with no adapter;
            // WifiManager.scanResults returns the latest system scan and does not start a new one.
            wifiRecyclerView.adapter =
                getNearbyWifi()?.let { WifiListAdapter(requireActivity(), it) }?.apply { setContext(requireContext()) }
            logInstallState()
            // 如果有操作等待执行，执行它
            if (needsRefresh) {
                needsRefresh = false // 重置标记，避免循环调用
                performPendingAction()
            }
        } else {
            wifiPermissionLayout.visibility = View.VISIBLE
            wifiRecyclerView.visibility = View.GONE
        }


        // onResume runs after onViewCreated, so the banner visibility and top margin set here
        // replace the ones bindViews set, except that a banner disabled in review mode stays hidden.
        if (requireActivity() != null) {
            val layoutParams = buttonsLayout.layoutParams
            val hasInterNet = AppInfoUtil.isNetworkAvailable(requireActivity())
            // 无网：Banner 消失
            if (!hasInterNet) {
                bannerRootLayout.visibility = View.GONE

                // 1. 修改 View 实际显示的 margin
                if (layoutParams is ViewGroup.MarginLayoutParams) {
                    // 250 is raw pixels, unlike the 100dp conversion in bindViews, so its physical
                    // size varies with screen density.
                    layoutParams.topMargin = 250
                    // 2. 更新布局
                    buttonsLayout.layoutParams = layoutParams
                }

            } else if (AppConfig.bannerEnabled || !ShtagConfig.getShtag()) {
                // With internet, the banner returns only when AppConfig enables it or getShtag()
                // is false; in the remaining case visibility and margin stay as bindViews left
                // them.
                bannerRootLayout.visibility = View.VISIBLE

                // 1. 修改 View 实际显示的 margin
                if (layoutParams is ViewGroup.MarginLayoutParams) {
                    layoutParams.topMargin = 0
                    // 2. 更新布局
                    buttonsLayout.layoutParams = layoutParams
                }
            }
        }
    }

    @RequiresApi(Build.VERSION_CODES.M)
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (!EventBusHelper.getDefault().isRegistered(this)) {
            EventBusHelper.getDefault().register(this)
        }
        bindViews(view)
        initExtras()
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageSimple(t: XXLEvent) {
    }

    private fun logInstallState() {
        Log.e(
            logTag,
            "当前MainFragmentAppConst.is_install : " + AppConfig.isInstall()
        )
    }

    private fun initExtras() {
    }

    /**
     * 当监听到用户同意权限使用后，执行对应操作（跳转页面）
     */
    fun performPendingAction() {
        // Any other value, such as the initial -1, opens nothing. pendingAction is not reset here,
        // so each later grant reaches the same screen until another tile changes it.
        if (pendingAction == 1) {
            // 去信号增强
            startActivity(
                Intent(
                    requireContext(), WQMSignalStartActivity::class.java
                )
            )
        } else if (pendingAction == 2) {
            // 去 Wi-Fi保护
            startActivity(
                Intent(
                    requireContext(), WQMCheckStartActivity::class.java
                )
            )
        }
    }

    /**
     * 当触发定位权限请求时，执行此方法
     * 权限通过后，刷新 Wi-Fi 信息并执行待处理的操作
     */
    private fun requestLocationThenPerform() {
        // Same request as requestLocationPermission but with no rationale interceptor; on grant it
        // refreshes the header before opening the pending screen.
        PermissionHelper
            .with(requireContext())
            .permission(Manifest.permission.ACCESS_FINE_LOCATION)
            .request(object : PermissionCallback {
                override fun onGranted(permissions: List<String>, allGranted: Boolean) {
                    // [权限通过时]
                    updateWifiInfo()
                    performPendingAction()
                }

                override fun onDenied(permissions: List<String>, allGranted: Boolean) {
                }
            })
    }

    private fun updateWifiInfo() {
        // 如果 Fragment 已经与 Activity 分离（后台杀掉等），直接返回，防止崩溃
        if (!isAdded) return
        // Tries to switch Wi-Fi on when it is off and starts polling scans only if enableWifi
        // reports success; the state is then read again, so a failed attempt leads to the "--"
        // branch.
        if (!wifiHelper.isWifiEnabled()) {
            if (wifiHelper.enableWifi()) {
                WifiHelper.startPollingScan()
            }
        }
        // 1. 获取当前 Wi-Fi 状态 (优先判断开关状态)
        val isWifiEnabled = wifiHelper.isWifiEnabled()
        // 检测定位权限和系统定位服务开关
        if (isWifiEnabled) {
            val hasLocationPermission = PermissionHelper.isGranted(
                requireContext(),
                Manifest.permission.ACCESS_FINE_LOCATION
            )

            val isLocationSysEnabled = WifiHelper.isLocationEnabled(requireContext())

            // Both the app permission and the system location switch are needed; with either one
            // missing the header shows "--".
            if (hasLocationPermission && isLocationSysEnabled) {
                // Fetched only while null. Once set, later calls keep showing the stored
                // connection until the view is rebuilt.
                if (currentConnection == null) {
                    currentConnection = WifiRepository.getConnectedWifi()
                }
                Log.e("tttt", "currentConnection:" + Gson().toJson(currentConnection))
                // Calling toString on a null connection or null name yields the text null, which
                // the header then shows; the IP line likewise concatenates a null ipStr into that
                // text.
                currentSsid = currentConnection?.name.toString()
                wifiNameText.text = currentSsid
                wifiIpText.text = "" + currentConnection?.ipStr
            } else {
                currentSsid = "--"
                wifiIpText.text = "--"
            }
        } else {
            currentSsid = "--"
            wifiIpText.text = "--"
        }
        // Written last, so every branch ends with currentSsid in the name view.
        wifiNameText.text = "" + currentSsid
    }

    /**
     * 检查当前是否连接到 Wi-Fi 网络
     * 逻辑：判断网络能力标志位中是否包含 TRANSPORT_WIFI
     *
     * @param context 上下文
     * @return true 如果当前连接的是 Wi-Fi，否则 false
     */
    @RequiresApi(Build.VERSION_CODES.M)
    fun isWifiConnected(context: Context): Boolean {
        // Looks only at the active network's transport, so Wi-Fi that is connected while another
        // network is the default counts as not connected. No active network or no capabilities
        // returns false.
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

        // 1. 获取当前活动网络
        val activeNetwork = cm.activeNetwork ?: return false

        // 2. 获取该网络的详细能力信息
        val capabilities = cm.getNetworkCapabilities(activeNetwork) ?: return false

        // 3. 判断是否包含 Wi-Fi 传输特征
        return capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
    }
}
