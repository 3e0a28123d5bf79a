/*
 * Runs the home screen: a row of header cards, four feature icons, a risk counter, a speed-test
 * row, a short nearby Wi-Fi list and an auto-playing two-page protection banner, each of which
 * opens a feature activity. The signal and check features first need fine-location permission and
 * an active Wi-Fi transport; the requested feature is kept in pendingFunction so that the
 * permission callback, or a later onResume when needsPermissionRefresh is set, can open it once
 * access is granted. onViewCreated finds and wires the views and must run before anything that
 * touches the lateinit fields. Each onResume reloads seven feature booleans from the "funmark"
 * preferences, compares them with the snapshot taken on the previous resume, and marks header
 * cards, icons and the risk counter for every index that differs.
 */
package com.elravik.freekey.ui.fragment

import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.elravik.freekey.AppConfig
import com.elravik.freekey.R
import com.elravik.freekey.bean.NIWBannerData
import com.elravik.freekey.bean.WQMWifiInfo
import com.elravik.freekey.event.FunctionCPTwoEvent
import com.elravik.freekey.event.XXLEvent
import com.elravik.freekey.ui.activity.NetworkDetectionYDIANWFCNActivity
import com.elravik.freekey.ui.activity.RYYHNetworkDetectionActivity
import com.elravik.freekey.ui.activity.WQMNearByWifiActivity
import com.elravik.freekey.ui.activity.WQMRiskActivity
import com.elravik.freekey.ui.activity.check.WQMCheckStartActivity
import com.elravik.freekey.ui.activity.fast.WQMFastStartActivity
import com.elravik.freekey.ui.activity.guard.WQMGuardStartActivity
import com.elravik.freekey.ui.activity.monitor.WQMMonitorStartActivity
import com.elravik.freekey.ui.activity.signal.WQMSignalStartActivity
import com.elravik.freekey.ui.activity.speed.WQMSpeedStartActivity
import com.elravik.freekey.ui.adapter.WifiListAdapter
import com.elravik.freekey.ui.adapter.ProtectionBannerAdapter
import com.elravik.freekey.ui.adapter.HeaderBannerAdapter
import com.elravik.freekey.ui.widget.PermissionDialog
import com.elravik.freekey.utils.ListDiffUtils
import com.elravik.freekey.utils.AppPrefs
import com.youth.banner.Banner
import com.youth.banner.adapter.BannerAdapter
import com.zhpan.bannerview.BannerViewPager
import com.zhpan.indicator.IndicatorView
import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.wifi.ScanResult
import android.net.wifi.WifiInfo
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
import androidx.viewpager2.widget.ViewPager2
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.ArrayList
import java.util.Collections
import java.util.HashSet

/**
 * Registers with EventBus in onViewCreated and unregisters in onDestroy, so a single registration
 * covers every view the instance creates; views are lateinit and exist only once initViews has run
 * for the current view.
 */
class WQMMainFragment : Fragment() {

    // 常量定义
    val logTag = "MainFragment"

    // 权限状态相关
    private val riskFlags = mutableListOf(false, false, false, false)
    /**
     * Backing list handed to HeaderBannerAdapter, with one Boolean per header card;
     * initHeaderBanners creates it again for each new view.
     */
    private lateinit var headerMutableList: MutableList<Boolean>

    // 功能状态列表（7个功能）
    private val previousFunctionStates = mutableListOf(false, false, false, false, false, false, false)
    /**
     * Both lists use the slot order signal, check, guard, fast, monitor, speed, safe; previous
     * keeps the last resume's values, while current is filled and emptied inside a single
     * onResume.
     */
    private val currentFunctionStates = mutableListOf(false, false, false, false, false, false, false)

    // UI组件
    private lateinit var mainTopAdapter: HeaderBannerAdapter
    /**
     * Hosts the four header cards whose click positions 0 to 3 are dispatched in
     * initHeaderBanners.
     */
    private lateinit var banner: Banner<Boolean, HeaderBannerAdapter>

    // 功能标记视图
    private lateinit var funSignalImageView: ImageView
    /**
     * Each marker icon is found by id in initFunctionMarkers and switched to its "on" drawable by
     * updateFunctionIcons.
     */
    private lateinit var funCheckImageView: ImageView
    private lateinit var funFastImageView: ImageView
    private lateinit var funMonitorImageView: ImageView

    // 风险布局
    private lateinit var riskLayout: ConstraintLayout
    /**
     * Shows how many riskFlags slots are still false, followed by a suffix string; updateRiskCount
     * writes it.
     */
    private lateinit var riskTextView: TextView

    // 状态布局
    private lateinit var speedLayout: ConstraintLayout

    // 按钮
    private lateinit var btnConfirmTwo: AppCompatButton
    /**
     * btnConfirmTwo and btnConfirm open two different network detection screens; see initButtons.
     */
    private lateinit var btnConfirm: AppCompatButton

    // WiFi相关
    private lateinit var wifiPermissionLayout: LinearLayout
    /**
     * Shown instead of wifiPermissionLayout once location permission is granted; its adapter is
     * left null when loadWifiInfos returns null.
     */
    private lateinit var wifiRecyclerView: RecyclerView
    /**
     * Opens WQMNearByWifiActivity, but only after updateWifiList decides to show the Wi-Fi block.
     */
    private lateinit var moreWifiTextView: TextView
    /**
     * Stays at its layout visibility unless updateWifiList makes it visible.
     */
    private lateinit var wifiLayout: LinearLayout

    // Banner相关
    private var bannerViewPager: BannerViewPager<NIWBannerData>? = null
    /**
     * Passed to the pager through setIndicatorView in initBanner.
     */
    private lateinit var indicatorView: IndicatorView
    /**
     * Background target that onPageSelected and onPageClick change between two mipmaps.
     */
    private lateinit var rlBannerRoot: RelativeLayout

    // 数据列表
    var bannerDataList = mutableListOf<NIWBannerData>()
    /**
     * 1 means WQMSignalStartActivity and 2 means WQMCheckStartActivity, as read by
     * startPendingFunction; clicks on the permission row, the risk block, the speed row and header
     * cards 2 and 3 set it back to -1, so granting later opens nothing.
     */
    var pendingFunction = -1  // -1: 无, 1: 信号增强, 2: 蹭网保护

    // 权限被永久拒绝后，返回页面时需执行待启动的功能
    var needsPermissionRefresh = false

    //--------------------- 初始化视图 ------------------------

    @RequiresApi(Build.VERSION_CODES.M)
    private fun initViews(view: View) {
        // 初始化轮播图
        bannerViewPager = view.findViewById<BannerViewPager<NIWBannerData>>(R.id.vip_bannerview)
        // Root view whose background reflects the protection state of the selected banner page.
        rlBannerRoot = view.findViewById(R.id.rl_banner_root)
        indicatorView = view.findViewById(R.id.indicator_view)

        // 初始化顶部横幅
        initHeaderBanners()

        // 初始化功能标记
        initFunctionMarkers(view)

        // 初始化风险展示
        initRiskDisplay(view)

        // 初始化状态展示
        initStatusDisplay(view)

        // 初始化WiFi展示
        initWifiDisplay(view)

        // 初始化Banner
        initBanner()
        // Runs after initBanner so the two pages are handed to a pager that create() has already
        // configured.
        refreshBannerData()

        // 初始化按钮
        initButtons()
    }

    /**
     * Card 0 leads to signal (pending 1) and card 1 to check (pending 2), both gated by permission
     * and Wi-Fi; cards 2 and 3 open guard and fast directly. When permission is missing a dialog
     * appears: the positive button requests it, and onGranted then opens the pending feature,
     * while the negative button only closes the dialog and leaves pendingFunction set.
     */
    private fun initHeaderBanners() {
        headerMutableList = mutableListOf(false, false, false, false)
        mainTopAdapter = HeaderBannerAdapter(headerMutableList)
        mainTopAdapter.setContext(requireContext())
        mainTopAdapter.setOnItemButtonClickListener(
            HeaderBannerAdapter.OnItemButtonClickListener { view, position ->
                Log.i("testing", "button$position")
                // Cleared first so that cards 2 and 3 do not leave a stale pending feature from an
                // earlier click.
                pendingFunction = -1
                when (position) {
                    0 -> {
                        pendingFunction = 1
                        // Checked on every click, because permission can be revoked in system
                        // settings between clicks.
                        if (!XXPermissions.isGranted(
                                requireContext(),
                                Manifest.permission.ACCESS_FINE_LOCATION
                            )
                        ) {
                            // Not cancelable, so the user has to choose one of the two buttons and
                            // cannot dismiss it from outside.
                            AlertDialog.Builder(requireActivity())
                                .setTitle("定位权限")
                                .setMessage("用于信号增强功能")
                                .setCancelable(false)
                                .setPositiveButton(
                                    R.string.common_permission_granted,
                                ) { dialog, which ->
                                    dialog.dismiss()
                                    // If granted, onGranted calls startPendingFunction, which
                                    // opens WQMSignalStartActivity because pendingFunction is 1.
                                    requestLocationPermission()
                                }
                                .setNegativeButton(
                                    R.string.common_permission_denied,
                                    DialogInterface.OnClickListener { dialog, which ->
                                        dialog.dismiss()
                                        Log.e(logTag, "setNegativeButton")
                                    }
                                ).show()
                        } else {
                            // Permission alone is not enough; with no Wi-Fi transport only a short
                            // toast is shown and nothing is launched.
                            if (!isWifiConnected(requireContext())) {
                                Toast.makeText(
                                    requireContext(),
                                    "请连接Wi-Fi使用",
                                    Toast.LENGTH_SHORT
                                ).show()
                            } else {
                                // Each header-card launch posts FunctionCPTwoEvent(1) right before
                                // startActivity.
                                EventBus.getDefault().post(FunctionCPTwoEvent(1))
                                startActivity(
                                    Intent(
                                        getContext(),
                                        WQMSignalStartActivity::class.java
                                    )
                                )
                            }
                        }
                    }

                    // Same gating as card 0, but pendingFunction is 2, so a grant opens
                    // WQMCheckStartActivity.
                    1 -> {
                        pendingFunction = 2
                        if (!XXPermissions.isGranted(
                                requireContext(),
                                Manifest.permission.ACCESS_FINE_LOCATION
                            )
                        ) {
                            AlertDialog.Builder(requireActivity())
                                .setTitle("定位权限")
                                .setMessage("用于蹭网保护功能")
                                .setCancelable(false)
                                .setPositiveButton(
                                    R.string.common_permission_granted,
                                ) { dialog, which ->
                                    dialog.dismiss()
                                    requestLocationPermission()
                                }
                                .setNegativeButton(
                                    R.string.common_permission_denied,
                                    DialogInterface.OnClickListener { dialog, which ->
                                        dialog.dismiss()
                                        Log.e(logTag, "setNegativeButton")
                                    }
                                ).show()
                        } else {
                            if (!isWifiConnected(requireContext())) {
                                Toast.makeText(
                                    requireContext(),
                                    "请连接Wi-Fi使用",
                                    Toast.LENGTH_SHORT
                                ).show()
                            } else {
                                EventBus.getDefault().post(FunctionCPTwoEvent(1))
                                startActivity(
                                    Intent(
                                        getContext(),
                                        WQMCheckStartActivity::class.java
                                    )
                                )
                            }
                        }
                    }

                    // Guard needs neither permission nor Wi-Fi here.
                    2 -> {
                        EventBus.getDefault().post(FunctionCPTwoEvent(1))
                        startActivity(Intent(getContext(), WQMGuardStartActivity::class.java))
                    }

                    // Fast is also launched with no checks.
                    3 -> {
                        EventBus.getDefault().post(FunctionCPTwoEvent(1))
                        startActivity(Intent(getContext(), WQMFastStartActivity::class.java))
                    }
                } // when
            })
        // Read through requireView() instead of the view parameter; this works because initViews
        // runs from onViewCreated, after the view has been set.
        banner = requireView().findViewById(R.id.main_banner)
        banner.setAdapter(mainTopAdapter, false) // no loop copies, so notifyMainTopItem(pos) reaches card pos
    }

    /**
     * Ids are bound exactly as written: funCheckImageView takes main_fun_protect and
     * funMonitorImageView takes main_fun_check, so use the id, not the field name, when editing
     * the layout.
     */
    private fun initFunctionMarkers(view: View) {
        funSignalImageView = view.findViewById(R.id.main_fun_signal)
        funCheckImageView = view.findViewById(R.id.main_fun_protect)
        funFastImageView = view.findViewById(R.id.main_fun_fast)
        funMonitorImageView = view.findViewById(R.id.main_fun_check)
    }

    private fun initRiskDisplay(view: View) {
        riskLayout = view.findViewById(R.id.main_risk)
        riskTextView = view.findViewById(R.id.main_risk_text)
        // Compared as a string: any value other than "0" shows the risk block, and updateRiskCount
        // hides it again once all four flags are set.
        if (AppPrefs.riskState != "0") {
            riskLayout.visibility = View.VISIBLE
        } else {
            riskLayout.visibility = View.GONE
        }
    }

    private fun initStatusDisplay(view: View) {
        speedLayout = view.findViewById(R.id.main_late)
        // Same test as the risk block; onResume also hides this row whenever the stored "speed"
        // flag is true.
        if (AppPrefs.riskState != "0") {
            speedLayout.visibility = View.VISIBLE
        } else {
            speedLayout.visibility = View.GONE
        }
    }

    private fun initWifiDisplay(view: View) {
        wifiLayout = view.findViewById(R.id.main_wifi)
        wifiPermissionLayout = view.findViewById(R.id.main_wifi_permission)
        wifiRecyclerView = view.findViewById(R.id.main_wifi_recycle)
        moreWifiTextView = view.findViewById(R.id.main_wifi_more)

        // 检查并请求位置权限
        if (!XXPermissions.isGranted(
                requireContext(),
                Manifest.permission.ACCESS_FINE_LOCATION
            )
        ) {
            // Only the missing-permission state is set here; the granted state is applied by
            // checkWifiPermissionState, onResume and onGranted.
            wifiPermissionLayout.visibility = View.VISIBLE
            wifiRecyclerView.visibility = View.GONE
        }
        wifiPermissionLayout.setOnClickListener {
            // A permission request made from this row must not open a feature after the grant.
            pendingFunction = -1
            requestLocationPermission()
        }
    }

    private fun initButtons() {
        // Both are found through requireView(), which is already set while onViewCreated runs.
        btnConfirmTwo = requireView().findViewById(R.id.btn_confirm_two)
        btnConfirm = requireView().findViewById(R.id.btn_confirm)
        btnConfirmTwo.setOnClickListener {
            RYYHNetworkDetectionActivity.start(requireActivity())
        }
        btnConfirm.setOnClickListener {
            NetworkDetectionYDIANWFCNActivity.startActivity(requireActivity())
        }
    }

    //--------------------- 事件总线相关 ------------------------
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageSimple(event: XXLEvent) {
    }

    //--------------------- 生命周期方法 ------------------------
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the view to its container
        // itself.
        return inflater.inflate(R.layout.fragment_main, container, false)
    }

    @RequiresApi(Build.VERSION_CODES.M)
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A view recreated on this instance has the default look, so the next resume applies every
        // flag again.
        previousFunctionStates.fill(false)

        // 事件注册
        if (!EventBus.getDefault().isRegistered(this)) {
            // EventBus throws if the same subscriber is registered twice, and the instance stays
            // registered until onDestroy even when its view is recreated, so the check is
            // required.
            EventBus.getDefault().register(this)
        }
        // Must come first: checkWifiPermissionState and bindClickListeners both read lateinit
        // views that initViews assigns.
        initViews(view)
        checkWifiPermissionState()
        bindClickListeners()
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun notifyMainTopItem(pos: Int) {
        // 更新顶部横幅项
        mainTopAdapter.markChecked(pos)
        // Because the header banner has no loop copies, adapter position pos is the same as card
        // index pos.
        mainTopAdapter.notifyItemChanged(pos)
    }

    /**
     * Each visible return reapplies permission state, expires alerts, refreshes the banner, and
     * converts changes in the stored feature flags into UI marks.
     */
    override fun onResume() {
        super.onResume()
        Log.i("testing", "mainFragment on resume")

        // 每次显示时检查权限和数据
        refreshAlertExpiry()
        // Rechecked here because the user may have granted permission in system settings while
        // away from the screen.
        val hasNewLocationPermission = XXPermissions.isGranted(
            requireContext(),
            Manifest.permission.ACCESS_FINE_LOCATION
        )
        if (hasNewLocationPermission) {
            wifiPermissionLayout.visibility = View.GONE
            wifiRecyclerView.visibility = View.VISIBLE
            // Set only in onDenied when doNotAskAgain is true; the feature is started once, on the
            // first resume that finds the permission granted.
            if (needsPermissionRefresh) {
                needsPermissionRefresh = false // 重置标志位
                startPendingFunction()

            }
        } else {
            wifiPermissionLayout.visibility = View.VISIBLE
            wifiRecyclerView.visibility = View.GONE
        }

        // 清空当前状态列表
        if (!currentFunctionStates.isEmpty()) {
            // Emptied so that the positional add(index, value) calls below start at index 0.
            currentFunctionStates.clear()
        }
        // 从SharedPreferences获取7个功能状态
        val sp = activity?.getSharedPreferences("funmark", Context.MODE_PRIVATE)
        // With an empty list, each add at indices 0 to 6 acts as an append; if activity is null,
        // nothing is added and the list stays empty.
        sp?.getBoolean("signal", false)?.let { currentFunctionStates.add(0, it) }
        sp?.getBoolean("check", false)?.let { currentFunctionStates.add(1, it) }
        sp?.getBoolean("guard", false)?.let { currentFunctionStates.add(2, it) }
        sp?.getBoolean("fast", false)?.let { currentFunctionStates.add(3, it) }
        sp?.getBoolean("monitor", false)?.let { currentFunctionStates.add(4, it) }
        sp?.getBoolean("speed", false)?.let {
            currentFunctionStates.add(5, it) // 网络延迟测速
            // A completed speed test hides the speed row on every resume, which overrides
            // initStatusDisplay.
            if (it) speedLayout.visibility = View.GONE
        }
        sp?.getBoolean("safe", false)?.let { currentFunctionStates.add(6, it) }
        Log.i("testing", "fast is ${sp?.getBoolean("fast", false)}")
        Log.i("testing", "new is ${currentFunctionStates.size}")

        // 比较前后状态变化
        val changedIndices = ListDiffUtils.diff(previousFunctionStates, currentFunctionStates)
        // Mapping from changed slot to UI: 0 goes to card 0, icon 0 and riskFlags[1]; 1 goes to
        // card 1, icon 1 and riskFlags[2]; 2 goes to card 2 only; 3 goes to card 3, icon 2 and
        // riskFlags[3]; 4 goes to icon 3 and riskFlags[0]. For example, a changed "check" flag
        // marks header card 1, turns funCheckImageView to check_on and sets riskFlags[2].
        if (!changedIndices.isEmpty()) {
            for (index in changedIndices) {
                when (index) {
                    0 -> {
                        notifyMainTopItem(0)
                        updateFunctionIcons(0)
                        // Risk slots do not follow the card order; the monitor flag owns slot 0,
                        // and the guard flag has no risk slot at all.
                        updateRiskCount(1)
                    }

                    1 -> {
                        notifyMainTopItem(1)
                        updateFunctionIcons(1)
                        updateRiskCount(2)
                    }

                    2 -> {
                        notifyMainTopItem(2)
                    }

                    3 -> {
                        notifyMainTopItem(3)
                        updateFunctionIcons(2)
                        updateRiskCount(3)
                    }

                    4 -> {
                        updateFunctionIcons(3)
                        updateRiskCount(0)
                    }

                    5 -> { // 网络延迟测速
                        // Shown on every resume in which the speed slot is reported as changed.
                        Toast.makeText(requireContext(), "网络延迟测速优化完成~", Toast.LENGTH_SHORT)
                            .show()
                    }
                }
            }
        }

        // 更新前一状态为当前状态
        previousFunctionStates.clear()
        // The next resume compares against these values; onViewCreated refills them with false so
        // that a new view gets every stored true flag applied again.
        previousFunctionStates.addAll(currentFunctionStates)
        currentFunctionStates.clear()
    }

    private fun onFunctionChanged(i: Int) {
    }

    //--------------------- Wi-Fi相关方法 ------------------------
    private fun loadWifiInfos(): List<WQMWifiInfo>? {
        // Returns at most three entries: first the connected network, flagged true, then the
        // strongest remaining SSIDs, each with a signal level from 0 to 3; it returns null when
        // location permission is missing.
        val wifiMgr: WifiManager =
            requireContext().applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        // Read before the permission check and used only for the log line and for matching the
        // connected network below.
        val curWifiInfo: WifiInfo = wifiMgr.connectionInfo
        Log.i("WifiInfo", "SSID: ${curWifiInfo.ssid}, BSSID: ${curWifiInfo.bssid}")

        if (ContextCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            // Returns null after starting a request, so callers set a null adapter, and onGranted
            // later installs a real one.
            requestLocationPermission()
            return null
        }

        val scanResults: MutableList<ScanResult> = wifiMgr.getScanResults()
        // The result keeps one entry per SSID, the strongest, ordered from strongest to weakest.
        val results = dedupeScanResults(scanResults)

        for (result in results) {
            Log.i("WifiInfo", "SSID: \"${result.SSID}\", BSSID: ${result.BSSID}, level: ${result.level}")
        }

        val wifiList = ArrayList<WQMWifiInfo>()
        // 当前连接的Wi-Fi，仅在唯一匹配时采用
        val currentScanResult: ScanResult? =
            results.singleOrNull { result -> "\"${result.SSID}\"" == curWifiInfo.ssid }

        // Remaining list slots: if the connected network is found it takes one, leaving 2 for
        // others; otherwise all 3 go to other networks.
        var amount = 3
        if (currentScanResult != null) {
            val level: Int = rssiToLevel(currentScanResult.level)
            wifiList.add(WQMWifiInfo(currentScanResult.SSID, true, level))
            amount--
        }

        for (i in results.indices) {
            if (amount == 0) break
            val curName = results[i].SSID
            // Blank SSIDs are skipped, and the connected SSID is skipped so it does not appear
            // twice.
            if (curName != "" && curName.isNotEmpty() && curName != currentScanResult?.SSID) {
                val level: Int = rssiToLevel(results[i].level)
                wifiList.add(WQMWifiInfo(curName, false, level))
                amount--
            }
        }
        return wifiList
    }

    /**
     * Requires initViews to have run, because every listener here is attached to a lateinit view.
     */
    @RequiresApi(Build.VERSION_CODES.M)
    private fun bindClickListeners() {
        // 绑定功能点击事件
        bindFunctionClicks()

        // 风险区域点击
        riskLayout.setOnClickListener {
            // Opening the risk screen must not leave a pending feature that a later permission
            // grant would launch.
            pendingFunction = -1
            startActivity(Intent(requireContext(), WQMRiskActivity::class.java))
        }

        // 网络延迟测速
        speedLayout.setOnClickListener {
            pendingFunction = -1
            // Opens the speed test; onResume later reads its "speed" flag from the funmark
            // preferences.
            startActivity(Intent(requireContext(), WQMSpeedStartActivity::class.java))
        }

        // 附近Wi-Fi列表
        updateWifiList()
    }

    /**
     * Example: if lastSignalCheckTime was 25 hours ago, now minus it is 90,000,000 ms, which
     * exceeds 86,400,000, so signalProtectUntil becomes 0; the protect timestamp is checked the
     * same way on its own.
     */
    fun refreshAlertExpiry() {
        val now = System.currentTimeMillis()

        // 距上次记录时间超过1天时清零
        if (now - AppPrefs.lastSignalCheckTime > 86_400_000) {
            AppPrefs.signalProtectUntil = 0
        }

        if (now - AppPrefs.lastProtectCheckTime > 86_400_000) {
            AppPrefs.protectUntil = 0
        }


        // Rebuilt on every resume so that the banner texts and icons follow the current values of
        // getSignalProtect and getProtectOpen.
        refreshBannerData()
    }

    /**
     * Sorts the caller's list in place by descending level (for example -40 before -70), then
     * keeps the first entry for each SSID, which is the strongest one.
     */
    private fun dedupeScanResults(list: MutableList<ScanResult>): List<ScanResult> {
        Collections.sort(list) { a, b -> b.level - a.level }
        // Uses a nullable element type to match the SSID field read from ScanResult.
        val seen = HashSet<String?>()
        val out = ArrayList<ScanResult>()
        list.forEach { result ->
            if (seen.add(result.SSID)) out.add(result)
        }
        return out
    }

    private fun updateWifiList() {
        Log.e(logTag, "当前MainFragmentAppConst.is_install : ${AppConfig.installState()}")
        // The list is shown only when bannerEnabled is set and isWifiAllowed() is false; otherwise
        // wifiLayout keeps its layout visibility and no adapter is set.
        if (AppConfig.bannerEnabled && (!AppPrefs.isWifiAllowed())) {
            wifiLayout.visibility = View.VISIBLE
            moreWifiTextView.setOnClickListener {
                startActivity(Intent(requireContext(), WQMNearByWifiActivity::class.java))
            }
            wifiRecyclerView.layoutManager = LinearLayoutManager(context)
            // Without permission, loadWifiInfos requests it and returns null, so the adapter is
            // null until onGranted sets one.
            wifiRecyclerView.adapter =
                loadWifiInfos()?.let { WifiListAdapter(requireActivity(), it) }?.apply {
                    setContext(requireContext())
                }
        }
    }

    //--------------------- 权限管理方法 ------------------------
    private fun checkWifiPermissionState() {
        // 检查Wi-Fi权限状态
        if (AppPrefs.riskState != "0") {
            // Runs only when riskState is not "0"; in that case a missing permission triggers a
            // request as soon as the view is created, without any click.
            val locationGranted = XXPermissions.isGranted(
                requireContext(),
                Manifest.permission.ACCESS_FINE_LOCATION
            )
            if (locationGranted) {
                wifiPermissionLayout.visibility = View.GONE
                wifiRecyclerView.visibility = View.VISIBLE
            } else {
                // This request leaves pendingFunction unchanged, which is -1 on a new instance, so
                // a grant from here opens no feature.
                requestLocationPermission()
            }
        }
    }

    /**
     * Every location request goes through this method, and its callbacks update the Wi-Fi views
     * and, on a grant, open the pending feature.
     */
    private fun requestLocationPermission() {
        // 请求定位权限
        XXPermissions.with(requireContext())
            .permission(
                Manifest.permission.ACCESS_FINE_LOCATION,
            )
            .request(object : OnPermissionCallback {
                // Swaps the permission row for the list, reloads the scan data, and then opens
                // whatever feature pendingFunction names.
                override fun onGranted(
                    permissions: MutableList<String>,
                    allGranted: Boolean
                ) {
                    wifiPermissionLayout.visibility = View.GONE
                    wifiRecyclerView.visibility = View.VISIBLE
                    Log.i("permission", "request location permission SUCCESS")
                    // Reloaded because any earlier load returned null while permission was
                    // missing.
                    wifiRecyclerView.adapter =
                        loadWifiInfos()?.let { WifiListAdapter(requireActivity(), it) }?.apply {
                            setContext(requireContext())
                        }
                    // 授权后启动待执行的功能
                    startPendingFunction()
                }

                override fun onDenied(
                    permissions: MutableList<String>,
                    doNotAskAgain: Boolean
                ) {
                    // After a permanent denial, needsPermissionRefresh is set and PermissionDialog
                    // is shown; the next onResume that finds the permission granted then opens the
                    // pending feature.
                    if (doNotAskAgain) {
                        Log.i("permission", "request location permission NEVER")
                        // 权限被永久拒绝，显示对话框
                        needsPermissionRefresh = true
                        PermissionDialog(requireContext()).show()
                    } else {
                        // An ordinary denial only shows the permission row again; pendingFunction
                        // stays as it was for the next attempt.
                        wifiPermissionLayout.visibility = View.VISIBLE
                        wifiRecyclerView.visibility = View.GONE
                        Log.i("permission", "request location permission FAIL")

                    }
                }
            })
    }

    /**
     * Returns false when there is no active network or it has no capabilities, and true only when
     * that network's capabilities include Wi-Fi transport; activeNetwork is why API level M is
     * required.
     */
    @RequiresApi(Build.VERSION_CODES.M)
    fun isWifiConnected(context: Context): Boolean {
        val cm = context.getSystemService(
            Context.CONNECTIVITY_SERVICE
        ) as ConnectivityManager
        val nw: Network = cm.activeNetwork ?: return false
        val caps: NetworkCapabilities = cm.getNetworkCapabilities(nw) ?: return false
        return caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
    }

    //--------------------- Banner配置方法 ------------------------
    @RequiresApi(Build.VERSION_CODES.M)
    private fun initBanner() {
        // 初始化轮播图
        bannerViewPager?.setScrollDuration(600)
            ?.setIndicatorSlideMode(2)
            ?.setLifecycleRegistry(lifecycle)
            ?.setIndicatorGravity(0)
            ?.setIndicatorStyle(2)
            ?.setInterval(3000)
            ?.setIndicatorSliderGap(4)
            ?.setAutoPlay(true)
            ?.setIndicatorView(indicatorView)
            ?.setIndicatorSliderColor(
                requireActivity().getColor(R.color.colorPrimary),
                requireActivity().getColor(R.color.white)
            )
            ?.setAdapter(ProtectionBannerAdapter())
            ?.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                // Pages come from refreshBannerData (index 0 is id 1, index 1 is id 2); each page
                // shows ic_banner_bg2 when its protection value is above 0 and ic_banner_bg1
                // otherwise.
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    // 设置背景图
                    if (position == 0) {
                        if (AppPrefs.getSignalProtect() > 0L) {
                            rlBannerRoot.background = requireActivity().getDrawable(R.mipmap.ic_banner_bg2)
                        } else {
                            rlBannerRoot.background = requireActivity().getDrawable(R.mipmap.ic_banner_bg1)
                        }
                    }
                    if (position == 1) {
                        if (AppPrefs.getProtectOpen() > 0L) {
                            rlBannerRoot.background = requireActivity().getDrawable(R.mipmap.ic_banner_bg2)
                        } else {
                            rlBannerRoot.background = requireActivity().getDrawable(R.mipmap.ic_banner_bg1)
                        }
                    }
                }
            })
            ?.setOnPageClickListener(object : BannerViewPager.OnPageClickListener {
                // Dispatches on the page's id, not its position: id 1 follows the signal flow with
                // pendingFunction 1, and id 2 follows the check flow with pendingFunction 2, with
                // the same permission dialog and Wi-Fi check as the header cards.
                override fun onPageClick(clickedView: View, position: Int) {
                    // Non-null here, because this listener is only installed on a pager that
                    // exists.
                    val data = bannerViewPager!!.data[position]
                    if (data.id == 1) {
                        pendingFunction = 1
                        if (!XXPermissions.isGranted(
                                requireContext(),
                                Manifest.permission.ACCESS_FINE_LOCATION
                            )
                        ) {
                            AlertDialog.Builder(requireActivity())
                                .setTitle("定位权限")
                                .setMessage("用于信号增强功能")
                                .setCancelable(false)
                                .setPositiveButton(
                                    R.string.common_permission_granted,
                                ) { dialog, which ->
                                    dialog.dismiss()
                                    requestLocationPermission()
                                }
                                .setNegativeButton(
                                    R.string.common_permission_denied,
                                    DialogInterface.OnClickListener { dialog, which ->
                                        dialog.dismiss()
                                        Log.e(logTag, "setNegativeButton")
                                    }
                                ).show()
                        } else {
                            if (!isWifiConnected(requireContext())) {
                                Toast.makeText(
                                    requireContext(),
                                    "请连接Wi-Fi使用",
                                    Toast.LENGTH_SHORT
                                ).show()
                            } else {
                                EventBus.getDefault().post(FunctionCPTwoEvent(1))
                                startActivity(
                                    Intent(
                                        getContext(),
                                        WQMSignalStartActivity::class.java
                                    )
                                )
                                // After launching, the background goes back to ic_banner_bg1;
                                // onPageSelected sets it again on the next page change.
                                rlBannerRoot.background = requireActivity().getDrawable(R.mipmap.ic_banner_bg1)
                            }
                        }
                    } else if (data.id == 2) {
                        pendingFunction = 2
                        if (!XXPermissions.isGranted(
                                requireContext(),
                                Manifest.permission.ACCESS_FINE_LOCATION
                            )
                        ) {
                            AlertDialog.Builder(requireActivity())
                                .setTitle("定位权限")
                                .setMessage("用于蹭网保护功能")
                                .setCancelable(false)
                                .setPositiveButton(
                                    R.string.common_permission_granted,
                                ) { dialog, which ->
                                    dialog.dismiss()
                                    requestLocationPermission()
                                }
                                .setNegativeButton(
                                    R.string.common_permission_denied,
                                    DialogInterface.OnClickListener { dialog, which ->
                                        dialog.dismiss()
                                        Log.e(logTag, "setNegativeButton")
                                    }
                                ).show()
                        } else {
                            if (!isWifiConnected(requireContext())) {
                                Toast.makeText(
                                    requireContext(),
                                    "请连接Wi-Fi使用",
                                    Toast.LENGTH_SHORT
                                ).show()
                            } else {
                                EventBus.getDefault().post(FunctionCPTwoEvent(1))
                                startActivity(
                                    Intent(
                                        getContext(),
                                        WQMCheckStartActivity::class.java
                                    )
                                )
                                rlBannerRoot.background = requireActivity().getDrawable(R.mipmap.ic_banner_bg1)
                            }
                        }
                    }
                }
            })
            ?.create()
    }

    //--------------------- 工具方法 ------------------------
    private fun rssiToLevel(rssi: Int): Int {
        // Ranges are inclusive: -50 gives 3, -65 gives 2, -90 gives 1, and -95 or any positive
        // value gives 0.
        return when (rssi) {
            in -50..0 -> 3        // 强信号 (-50dBm及以上)
            in -70..-51 -> 2      // 中信号 (-70到-51dBm)
            in -90..-71 -> 1      // 弱信号 (-90到-71dBm)
            else -> 0            // 其余信号值
        }
    }

    /**
     * Only ever sets the "on" drawable; any other pos does nothing, and a new view starts from the
     * layout's icons.
     */
    private fun updateFunctionIcons(pos: Int) {
        // 更新功能标记图标
        when (pos) {
            0 -> funSignalImageView.setImageResource(R.drawable.signal_on)
            1 -> funCheckImageView.setImageResource(R.drawable.check_on)
            2 -> funFastImageView.setImageResource(R.drawable.fast_on)
            3 -> funMonitorImageView.setImageResource(R.drawable.monitor_on)
        }
    }

    /**
     * Sets one of the four riskFlags and shows how many are still false; for example, with slots 1
     * and 2 set the text reads 2 plus the suffix, and when all four are set the block is hidden.
     */
    private fun updateRiskCount(pos: Int) {
        // 更新风险计数
        riskFlags[pos] = true
        // riskFlags is a field and is not reset in onViewCreated, so counts carry over across view
        // recreations on the same instance.
        val remaining = countFalse(riskFlags)
        if (remaining != 0) {
            riskTextView.text = remaining.toString() + this.resources.getString(R.string.main_risk_text_part)
        } else {
            riskLayout.visibility = View.GONE
        }
    }

    /**
     * Counts entries equal to false; an empty list gives 0.
     */
    private fun countFalse(riskList: MutableList<Boolean>): Int {
        // 统计假值数量
        var c = 0
        riskList.forEach { r ->
            if (!r) c++
        }
        return c
    }

    /**
     * The signal and check icons follow the header-card flow but post no FunctionCPTwoEvent; fast
     * and monitor launch directly and leave pendingFunction unchanged.
     */
    @RequiresApi(Build.VERSION_CODES.M)
    private fun bindFunctionClicks() {
        // 绑定功能点击事件
        funSignalImageView.setOnClickListener {
            // Set before the permission check so that a grant from this dialog opens
            // WQMSignalStartActivity.
            pendingFunction = 1
            if (!XXPermissions.isGranted(
                    requireContext(),
                    Manifest.permission.ACCESS_FINE_LOCATION
                )
            ) {
                AlertDialog.Builder(requireActivity())
                    .setTitle("定位权限")
                    .setMessage("用于信号增强功能")
                    .setCancelable(false)
                    .setPositiveButton(
                        R.string.common_permission_granted,
                    ) { dialog, which ->
                        dialog.dismiss()
                        requestLocationPermission()
                    }
                    .setNegativeButton(
                        R.string.common_permission_denied,
                        DialogInterface.OnClickListener { dialog, which ->
                            dialog.dismiss()
                            Log.e(logTag, "setNegativeButton")
                        }
                    ).show()
            } else {
                if (!isWifiConnected(requireContext())) {
                    Toast.makeText(requireContext(), "请连接Wi-Fi使用", Toast.LENGTH_SHORT).show()
                } else {
                    startActivity(Intent(requireContext(), WQMSignalStartActivity::class.java))
                }
            }
        }

        funCheckImageView.setOnClickListener {
            // Set before the permission check so that a grant from this dialog opens
            // WQMCheckStartActivity.
            pendingFunction = 2
            if (!XXPermissions.isGranted(
                    requireContext(),
                    Manifest.permission.ACCESS_FINE_LOCATION
                )
            ) {
                AlertDialog.Builder(requireActivity())
                    .setTitle("定位权限")
                    .setMessage("用于蹭网保护功能")
                    .setCancelable(false)
                    .setPositiveButton(
                        R.string.common_permission_granted,
                    ) { dialog, which ->
                        dialog.dismiss()
                        requestLocationPermission()
                    }
                    .setNegativeButton(
                        R.string.common_permission_denied,
                        DialogInterface.OnClickListener { dialog, which ->
                            dialog.dismiss()
                            Log.e(logTag, "setNegativeButton")
                        }
                    ).show()
            } else {
                if (!isWifiConnected(requireContext())) {
                    Toast.makeText(requireContext(), "请连接Wi-Fi使用", Toast.LENGTH_SHORT).show()
                } else {
                    startActivity(Intent(requireContext(), WQMCheckStartActivity::class.java))
                }
            }
        }

        funFastImageView.setOnClickListener {
            startActivity(Intent(requireContext(), WQMFastStartActivity::class.java))
        }

        funMonitorImageView.setOnClickListener {
            startActivity(Intent(requireContext(), WQMMonitorStartActivity::class.java))
        }
    }

    /**
     * Unregisters in onDestroy rather than onDestroyView, matching the isRegistered guard in
     * onViewCreated.
     */
    override fun onDestroy() {
        super.onDestroy()
        // 清理事件注册
        EventBus.getDefault().unregister(this)
    }

    /**
     * Always builds exactly two pages, id 1 followed by id 2; each page's text, drawable and
     * checked value follow whether getSignalProtect() or getProtectOpen() is above 0.
     */
    fun refreshBannerData() {
        // With no pager yet (before initViews) nothing is built.
        if (bannerViewPager == null) return

        // Each call creates a new list instead of clearing the old one, so refreshData never
        // receives the list it was given last time.
        bannerDataList = ArrayList<NIWBannerData>()
        val data1 = NIWBannerData()

        if (AppPrefs.getSignalProtect() > 0L) {
            data1.id = 1
            data1.type = 10_000
            data1.title = "Wi-Fi保镖已开启"
            data1.title1 = "安全指数：高"
            data1.drawable = R.mipmap.kd
            data1.buttonTitle = "持续保护中"
            data1.buttonTitleDes = "--"
            data1.checked = true
            bannerDataList.add(data1)
        } else {
            data1.id = 1
            data1.type = 10_000
            data1.title = "发现有更强的信号节点"
            data1.title1 = "开启后，刷视频更顺畅"
            data1.drawable = R.mipmap.l0
            data1.buttonTitle = "立即加速"
            data1.buttonTitleDes = "高风险"
            data1.checked = false
            bannerDataList.add(data1)
        }

        if (AppPrefs.getProtectOpen() > 0L) {
            val data2 = NIWBannerData()
            data2.id = 2
            data2.type = 10_000
            data2.title = "暂无异常蹭网设备"
            data2.title1 = "WiFi状态：良好"
            data2.drawable = R.mipmap.k3
            data2.buttonTitle = "防蹭保护中"
            data2.buttonTitleDes = "--"
            data2.checked = true
            bannerDataList.add(data2)
        } else {
            val data2 = NIWBannerData()
            data2.id = 2
            data2.type = 10_000
            data2.title = "警告：异常蹭网设备"
            data2.title1 = "导致视频加载卡顿"
            data2.drawable = R.mipmap.k9
            data2.buttonTitle = "立即处理"
            data2.buttonTitleDes = "异常提醒"
            data2.checked = false
            bannerDataList.add(data2)
        }

        // Replaces the pager's pages, after which onPageSelected sets the background for the
        // selected page.
        bannerViewPager?.refreshData(bannerDataList)
    }

    /**
     * Only values 1 and 2 start anything; -1 or any other value does nothing, and pendingFunction
     * keeps its value after the launch.
     */
    fun startPendingFunction() {
        when (pendingFunction) {
            1 -> startActivity(Intent(requireContext(), WQMSignalStartActivity::class.java))
            2 -> startActivity(Intent(requireContext(), WQMCheckStartActivity::class.java))
        }
    }
}
