/*
 * Shows four tasks (check, signal, safe, guard) as cards. Their done look, a header counter of
 * unfinished tasks and a highlighted next task all come from four booleans in the "funmark"
 * preferences. onViewCreated binds the views, registers on the event bus and wires the clicks.
 * Each onResume reads the flags, compares them with the copy kept from the previous resume,
 * redraws the changed cards, refreshes the counter and moves the finger and pulsing animator to
 * the first unfinished task. Check and signal clicks need fine location and Wi-Fi, and
 * pendingAction names the activity to open once permission arrives. A type-2 bus event reloads the
 * feed ad.
 */
package com.elravik.freekey.ui.fragment

import permissions.PermissionCallback
import permissions.PermissionHelper
import eventbus.EventBusHelper
import org.greenrobot.eventbus.Subscribe

import android.Manifest
import android.animation.Animator
import android.animation.AnimatorInflater
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.annotation.RequiresApi
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment

import com.airbnb.lottie.LottieAnimationView
import com.elravik.freekey.AppConfig
import com.elravik.freekey.R
import com.elravik.freekey.event.FunctionCPTwoEvent
import com.elravik.freekey.event.XXLEvent
import com.elravik.freekey.ui.activity.check.WQMCheckStartActivity
import com.elravik.freekey.ui.activity.guard.WQMGuardStartActivity
import com.elravik.freekey.ui.activity.safe.WQMSafeStartActivity
import com.elravik.freekey.ui.activity.signal.WQMSignalStartActivity
import com.elravik.freekey.ui.widget.PermissionDialog
import com.elravik.freekey.utils.AppPrefs
import com.elravik.freekey.utils.ListDiffUtils
import com.elravik.freekey.wifiad.WifiAdManager

import org.greenrobot.eventbus.ThreadMode

class WQMSetFragment : Fragment() {

    private lateinit var noticeLayout: ConstraintLayout
    private lateinit var headerImageView: ImageView
    private lateinit var noticeNumText: TextView
    private lateinit var noticeAdd1Text: TextView
    private lateinit var noticeAdd2Text: TextView
    private lateinit var noticeTipText: TextView

    private lateinit var checkLayout: ConstraintLayout
    private lateinit var checkImageView: ImageView
    private lateinit var checkTipText: TextView
    private lateinit var checkSmallTipText: TextView
    private lateinit var checkButtonText: TextView
    private lateinit var checkLottieFinger: LottieAnimationView

    private lateinit var signalLayout: ConstraintLayout
    private lateinit var signalImageView: ImageView
    private lateinit var signalTipText: TextView
    private lateinit var signalSmallTipText: TextView
    private lateinit var signalButtonText: TextView
    private lateinit var signalLottieFinger: LottieAnimationView

    private lateinit var safeLayout: ConstraintLayout
    private lateinit var safeImageView: ImageView
    private lateinit var safeTipText: TextView
    private lateinit var safeSmallTipText: TextView
    private lateinit var safeButtonText: TextView
    private lateinit var safeLottieFinger: LottieAnimationView

    private lateinit var guardLayout: ConstraintLayout
    private lateinit var guardImageView: ImageView
    private lateinit var guardTipText: TextView
    private lateinit var guardSmallTipText: TextView
    private lateinit var guardButtonText: TextView
    private lateinit var guardLottieFinger: LottieAnimationView
    val logTag = "SetFragment"
    private lateinit var feedContainer: FrameLayout
    // 1 = signal, 2 = check; the activity to open once location permission is granted
    var pendingAction = -1
    /**
     * Holds the four flags in the order check, signal, safe, guard only while onResume runs. It is
     * emptied again before onResume returns, so updateStateView can only read it from inside that
     * loop.
     */
    private var currentStates: MutableList<Boolean> = ArrayList()
    /**
     * The flags seen at the last resume, used to redraw only the tasks whose flag changed. A new
     * view starts it again from four falses.
     */
    private var previousStates: MutableList<Boolean> = mutableListOf(false, false, false, false)
    /**
     * Index of the task that currently has the finger and the pulsing animator, or -1 when
     * findFirstUncheckedIndex found no unfinished task. The value -1 matches no branch in
     * playStateAnimations, so nothing is highlighted.
     */
    private var highlightedIndex = 0

    /**
     * Each of these holds the animator last started on its button and is replaced whenever a new
     * one is loaded. Only checkButtonAnimator is set in setupClickListeners; the other three are
     * first assigned in playStateAnimations.
     */
    private lateinit var checkButtonAnimator: Animator
    private lateinit var signalButtonAnimator: Animator
    private lateinit var safeButtonAnimator: Animator
    private lateinit var guardButtonAnimator: Animator
    /**
     * Set when the user chose never to be asked again and the settings dialog was shown. The next
     * onResume that finds location granted clears it and opens the pending activity.
     */
    var pendingPermissionReturn = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_set, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering here rather than when the view is destroyed keeps the subscription across
        // view recreation. That is why onViewCreated checks isRegistered before registering.
        EventBusHelper.getInstance().unregister(this)
    }

    /**
     * MAIN mode delivers the event on the main thread, which loadFeedAd needs because it touches
     * views. Events whose type is not 2 are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageSimple(t: XXLEvent) {
        if (t.type == 2) {
            Log.e(logTag, "SetFragment 更新信息流：$t")
            loadFeedAd()
        }
    }

    /**
     * Rebuilds currentStates from preferences, then redraws only what changed. The order matters:
     * updateStateView reads currentStates, so the loop must run before the list is cleared, and
     * previousStates must be copied before that clear too.
     */
    override fun onResume() {
        Log.i("testing", "setFragment on resume")
        if (currentStates.isNotEmpty()) {
            currentStates.clear()
        }
        val preferences =
            requireContext().getSharedPreferences("funmark", Context.MODE_PRIVATE)
        if (preferences != null) {
            val checkAppsSuc: Boolean = preferences.getBoolean("check", false)
            // The list was emptied just above, so these four inserts land at indices 0 to 3. That
            // order must stay the same as the index cases in updateStateView and
            // playStateAnimations.
            this.currentStates.add(0, checkAppsSuc)
        }
        if (preferences != null) {
            val signalSuc: Boolean = preferences.getBoolean("signal", false)
            this.currentStates.add(1, signalSuc)
        }
        if (preferences != null) {
            val safeSuc: Boolean = preferences.getBoolean("safe", false)
            this.currentStates.add(2, safeSuc)
        }
        if (preferences != null) {
            val guardSuc: Boolean = preferences.getBoolean("guard", false)
            this.currentStates.add(3, guardSuc)
        }
        // Each element of the result is used as a task index. For example, if previousStates is
        // [F,F,F,F] and the flags are now [T,F,T,F], and the diff reports 0 and 2, then the check
        // and safe cards get the done look, the counter shows 2 and the highlight moves to index
        // 1.
        val differences = ListDiffUtils.diff(previousStates, this.currentStates)
        if (!differences.isEmpty()) {
            for (i in differences) {
                updateStateView(i)
            }
            // The counter and highlight are refreshed only when something changed. A resume with
            // identical flags leaves the screen as it was.
            noticeNumText.text = countUnchecked(currentStates).toString()
            playStateAnimations(currentStates)
        }
        // previousStates keeps its own copy of the values, so clearing currentStates afterwards
        // does not affect the next comparison.
        previousStates.clear()
        previousStates.addAll(currentStates)
        currentStates.clear()
        // Covers returning from system settings after a permanent denial. If the user granted
        // location there, the activity picked before the dialog opens now.
        if (PermissionHelper.hasPermission(
                requireContext(),
                Manifest.permission.ACCESS_FINE_LOCATION
            )
        ) {
            if (pendingPermissionReturn) {
                pendingPermissionReturn = false
                navigateToPendingActivity()
            }
        }
        super.onResume()
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The bus registration outlives the view, so a recreated view on the same instance must
        // not register a second time.
        if (!EventBusHelper.getInstance().isRegistered(this)) {
            EventBusHelper.getInstance().register(this)
        }
        // A view recreated on this instance has the default look, so the next resume redraws every
        // done task.
        previousStates.fill(false)
        initViews(view)
        setupClickListeners()
    }

    /**
     * Any other pendingAction value, including the initial -1, starts nothing. This is called both
     * from the permission callback and from onResume.
     */
    fun navigateToPendingActivity() {
        if (pendingAction == 1) {
            startActivity(Intent(requireContext(), WQMSignalStartActivity::class.java))
        } else if (pendingAction == 2) {
            startActivity(Intent(requireContext(), WQMCheckStartActivity::class.java))
        }
    }


    private fun initViews(view: View) {
        // Notice Layout
        noticeLayout = view.findViewById(R.id.set_notice)
        headerImageView = view.findViewById(R.id.set_notice_img)
        noticeNumText = view.findViewById(R.id.set_notice_text)
        noticeAdd1Text = view.findViewById(R.id.set_notice_text_add1)
        noticeAdd2Text = view.findViewById(R.id.set_notice_text_add2)
        noticeTipText = view.findViewById(R.id.set_notice_tips)

        // Check Layout
        checkLayout = view.findViewById(R.id.set_check)
        checkImageView = view.findViewById(R.id.set_check_img)
        checkTipText = view.findViewById(R.id.set_check_tips)
        checkSmallTipText = view.findViewById(R.id.set_check_tips_small)
        checkButtonText = view.findViewById(R.id.set_check_button)
        checkLottieFinger = view.findViewById(R.id.set_check_lottie_finger)
        // The feed ad container is bound here alongside the check views; loadFeedAd renders into
        // it.
        feedContainer = view.findViewById(R.id.feed_container_mine)
        // Configure text with spans
        val checkTipStart = resources.getString(R.string.set_check_tips_part1)
        val sumNum = "7"
        val checkTipEnd = resources.getString(R.string.set_check_tips_part2)
        val fullText1 = checkTipStart + sumNum + checkTipEnd
        val spannable1: Spannable = SpannableString(fullText1)
        // The span runs from index 0 to sumNum.length + 3, which is 1 + 3 = 4, counted over the
        // whole joined string. How much of the digit it colours therefore depends on the length of
        // the first string resource.
        spannable1.setSpan(
            ForegroundColorSpan(
                ResourcesCompat.getColor(
                    resources,
                    R.color.default_orange,
                    null
                )
            ),
            0, sumNum.length + 3,
            Spannable.SPAN_EXCLUSIVE_INCLUSIVE
        )
        checkTipText.text = spannable1

        // Signal Layout
        signalLayout = view.findViewById(R.id.set_signal)
        signalImageView = view.findViewById(R.id.set_signal_img)
        signalTipText = view.findViewById(R.id.set_signal_tips)
        signalSmallTipText = view.findViewById(R.id.set_signal_tips_small)
        signalButtonText = view.findViewById(R.id.set_signal_button)
        signalLottieFinger = view.findViewById(R.id.set_signal_lottie_finger)
        val fullText2 = resources.getString(R.string.set_signal_tips)
        val spannable2: Spannable = SpannableString(fullText2)
        // The indices 7 to 10 are fixed offsets into the string resource, so editing that text
        // shifts which characters turn green.
        spannable2.setSpan(
            ForegroundColorSpan(
                ResourcesCompat.getColor(
                    resources,
                    R.color.default_green,
                    null
                )
            ),
            7, 10, Spannable.SPAN_EXCLUSIVE_INCLUSIVE
        )
        signalTipText.text = spannable2

        // Safe Layout
        safeLayout = view.findViewById(R.id.set_safe)
        safeImageView = view.findViewById(R.id.set_safe_img)
        safeTipText = view.findViewById(R.id.set_safe_tips)
        safeSmallTipText = view.findViewById(R.id.set_safe_tips_small)
        safeButtonText = view.findViewById(R.id.set_safe_button)
        safeLottieFinger = view.findViewById(R.id.set_safe_lottie_finger)
        val fullText3 = resources.getString(R.string.set_safe_tips_small_off)
        val spannable3: Spannable = SpannableString(fullText3)
        // Offsets 4 to 11 are fixed into the string resource. The resource must be at least 11
        // characters long, or setSpan throws.
        spannable3.setSpan(
            ForegroundColorSpan(
                ResourcesCompat.getColor(
                    resources,
                    R.color.default_orange,
                    null
                )
            ),
            4, 11, Spannable.SPAN_EXCLUSIVE_INCLUSIVE
        )
        safeSmallTipText.text = spannable3

        // Guard Layout
        guardLayout = view.findViewById(R.id.set_guard)
        guardImageView = view.findViewById(R.id.set_guard_img)
        guardTipText = view.findViewById(R.id.set_guard_tips)
        guardSmallTipText = view.findViewById(R.id.set_guard_tips_small)
        guardButtonText = view.findViewById(R.id.set_guard_button)
        guardLottieFinger = view.findViewById(R.id.set_guard_lottie_finger)
        val guardTipStart = resources.getString(R.string.set_guard_tips_small_off_part1)
        val guardTipEnd = resources.getString(R.string.set_guard_tips_small_off_part2)
        val fullText4 = guardTipStart + sumNum + guardTipEnd
        val spannable4: Spannable = SpannableString(fullText4)
        // The span starts at offset 8 and runs to the end, so it covers the rest of part1, the
        // digit and all of part2. This reuses sumNum from the check card.
        spannable4.setSpan(
            ForegroundColorSpan(
                ResourcesCompat.getColor(
                    resources,
                    R.color.default_blue,
                    null
                )
            ),
            8, fullText4.length,
            Spannable.SPAN_EXCLUSIVE_INCLUSIVE
        )
        guardSmallTipText.text = spannable4
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private fun isWifiConnected(context: Context): Boolean {
        val manager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val network = manager.activeNetwork
        if (network == null) {
            return false
        }
        val capabilities = manager.getNetworkCapabilities(network)
        if (capabilities == null) {
            return false
        }
        return capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
    }

    private fun requestLocationIfNeeded() {
        if (!PermissionHelper.hasPermission(
                requireContext(),
                Manifest.permission.ACCESS_FINE_LOCATION
            )
        ) {
            requestLocationPermission()
        }
    }

    /**
     * On grant, this opens the pendingAction activity directly, without the Wi-Fi test and bus
     * post done in the click handlers. On a plain denial it only logs. On a permanent denial it
     * shows the settings dialog and lets onResume finish the job.
     */
    private fun requestLocationPermission() {
        PermissionHelper.request(requireContext())
            .permission(Manifest.permission.ACCESS_FINE_LOCATION)
            .callback(object : PermissionCallback {
                override fun onGranted(permissions: List<String>, all: Boolean) {
                    Log.i("permission", "request location permission SUCCESS")
                    navigateToPendingActivity()
                }

                override fun onDenied(permissions: List<String>, never: Boolean) {
                    if (!never) {
                        Log.i("permission", "request location permission FAIL")
                    } else {
                        Log.i("permission", "request location permission NEVER")
                        PermissionDialog(requireContext()).show()
                        // With this flag set, onResume opens the pending activity once it sees
                        // location granted.
                        pendingPermissionReturn = true
                    }

                }
            })
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private fun setupClickListeners() {
        // The check button starts pulsing immediately because highlightedIndex starts at 0. The
        // first playStateAnimations call quiets it before picking the real first unfinished task.
        checkButtonAnimator =
            AnimatorInflater.loadAnimator(requireContext(), R.animator.scale_animator)
        checkButtonAnimator.setTarget(checkButtonText)
        checkButtonAnimator.start()

        checkLayout.setOnClickListener {
            // Recorded before the permission test so that either permission path knows to open the
            // check activity afterwards.
            pendingAction = 2
            if (!PermissionHelper.hasPermission(
                    requireContext(),
                    Manifest.permission.ACCESS_FINE_LOCATION
                )
            ) {
                // The dialog cannot be dismissed by tapping outside it, so the user must choose.
                // Choosing deny only closes it and leaves pendingAction set.
                AlertDialog.Builder(requireActivity())
                    .setTitle("定位权限")
                    .setMessage("用于蹭网保护功能")
                    .setCancelable(false)
                    .setPositiveButton(
                        R.string.common_permission_granted
                    ) { dialog: DialogInterface?, which: Int ->
                        dialog!!.dismiss()
                        requestLocationPermission()
                    }
                    .setNegativeButton(
                        R.string.common_permission_denied
                    ) { dialog: DialogInterface?, which: Int ->
                        dialog!!.dismiss()
                        Log.e(logTag, "setNegativeButton")
                    }
                    .show()
            } else if (!isWifiConnected(requireContext())) {
                Toast.makeText(requireContext(), "请连接Wi-Fi使用", Toast.LENGTH_SHORT).show()
            } else {
                // The event is posted before the activity starts, with the same argument 1 that
                // the other three cards use.
                EventBusHelper.getInstance().post(FunctionCPTwoEvent(1))
                startActivity(Intent(requireContext(), WQMCheckStartActivity::class.java))
            }
        }

        signalLayout.setOnClickListener {
            // Recorded first so that granting permission later opens the signal activity.
            pendingAction = 1
            if (!PermissionHelper.hasPermission(
                    requireContext(),
                    Manifest.permission.ACCESS_FINE_LOCATION
                )
            ) {
                AlertDialog.Builder(requireActivity())
                    .setTitle("定位权限")
                    .setMessage("用于信号增强功能")
                    .setCancelable(false)
                    .setPositiveButton(
                        R.string.common_permission_granted
                    ) { dialog: DialogInterface?, which: Int ->
                        dialog!!.dismiss()
                        requestLocationPermission()
                    }
                    .setNegativeButton(
                        R.string.common_permission_denied
                    ) { dialog: DialogInterface?, which: Int ->
                        dialog!!.dismiss()
                        Log.e(logTag, "setNegativeButton")
                    }
                    .show()
            } else if (!isWifiConnected(requireContext())) {
                Toast.makeText(requireContext(), "请连接Wi-Fi使用", Toast.LENGTH_SHORT).show()
            } else {
                EventBusHelper.getInstance().post(FunctionCPTwoEvent(1))
                startActivity(Intent(requireContext(), WQMSignalStartActivity::class.java))
            }
        }

        // The safe and guard cards open their activities without any permission or Wi-Fi test.
        safeLayout.setOnClickListener {
            EventBusHelper.getInstance().post(FunctionCPTwoEvent(1))
            startActivity(Intent(requireContext(), WQMSafeStartActivity::class.java))
        }

        guardLayout.setOnClickListener {
            EventBusHelper.getInstance().post(FunctionCPTwoEvent(1))
            startActivity(Intent(requireContext(), WQMGuardStartActivity::class.java))
        }
    }

    private fun playStateAnimations(states: List<Boolean>) {
        // This first stops the highlight on the task marked last time: the finger is hidden and
        // the button gets the quiet animator. highlightedIndex starts at 0, matching the
        // scale_animator started on the check button in setupClickListeners.
        when (highlightedIndex) {
            0 -> {
                checkLottieFinger.visibility = View.GONE
                checkButtonAnimator =
                    AnimatorInflater.loadAnimator(requireContext(), R.animator.scale_quiet_animator)
                checkButtonAnimator.setTarget(checkButtonText)
                checkButtonAnimator.start()
            }
            1 -> {
                signalLottieFinger.visibility = View.GONE
                signalButtonAnimator =
                    AnimatorInflater.loadAnimator(requireContext(), R.animator.scale_quiet_animator)
                signalButtonAnimator.setTarget(signalButtonText)
                signalButtonAnimator.start()
            }
            2 -> {
                safeLottieFinger.visibility = View.GONE
                safeButtonAnimator =
                    AnimatorInflater.loadAnimator(requireContext(), R.animator.scale_quiet_animator)
                safeButtonAnimator.setTarget(safeButtonText)
                safeButtonAnimator.start()
            }
            3 -> {
                guardLottieFinger.visibility = View.GONE
                guardButtonAnimator =
                    AnimatorInflater.loadAnimator(requireContext(), R.animator.scale_quiet_animator)
                guardButtonAnimator.setTarget(guardButtonText)
                guardButtonAnimator.start()
            }
        }
        // After the old highlight is cleared, the new one goes to the first false flag. If every
        // flag is true the result is -1, no branch below matches, and no card is highlighted until
        // a later call.
        highlightedIndex = findFirstUncheckedIndex(states)
        when (highlightedIndex) {
            0 -> {
                checkLottieFinger.visibility = View.VISIBLE
                checkButtonAnimator =
                    AnimatorInflater.loadAnimator(requireContext(), R.animator.scale_animator)
                checkButtonAnimator.setTarget(checkButtonText)
                checkButtonAnimator.start()
            }
            1 -> {
                signalLottieFinger.visibility = View.VISIBLE
                signalButtonAnimator =
                    AnimatorInflater.loadAnimator(requireContext(), R.animator.scale_animator)
                signalButtonAnimator.setTarget(signalButtonText)
                signalButtonAnimator.start()
            }
            2 -> {
                safeLottieFinger.visibility = View.VISIBLE
                safeButtonAnimator =
                    AnimatorInflater.loadAnimator(requireContext(), R.animator.scale_animator)
                safeButtonAnimator.setTarget(safeButtonText)
                safeButtonAnimator.start()
            }
            3 -> {
                guardLottieFinger.visibility = View.VISIBLE
                guardButtonAnimator =
                    AnimatorInflater.loadAnimator(requireContext(), R.animator.scale_animator)
                guardButtonAnimator.setTarget(guardButtonText)
                guardButtonAnimator.start()
            }
        }
    }

    /**
     * Scans in the order check, signal, safe, guard. It returns -1 for an empty list or one with
     * only true values.
     */
    private fun findFirstUncheckedIndex(states: List<Boolean>): Int {
        for (i in 0 until states.size) {
            if (!states[i]) {
                return i
            }
        }
        return -1
    }

    /**
     * Counts the false flags; for example, [T,F,T,F] gives 2. An empty list gives 0.
     */
    private fun countUnchecked(states: List<Boolean>): Int {
        var count = 0
        for (state in states) {
            if (!state) {
                count++
            }
        }
        return count
    }

    /**
     * Switches the header to its completed look and hides the numeric counter.
     */
    private fun showAllCompletedState() {
        noticeLayout.setBackgroundResource(R.drawable.gradient_background_top_radius_blue_green)
        headerImageView.setImageResource(R.drawable.set_notice_ok)
        noticeAdd1Text.text = "已全部"
        noticeNumText.visibility = View.GONE
        noticeAdd2Text.text = "完成优化"
        noticeTipText.text = "WiFi网络优化完成"
    }

    /**
     * Always draws the done look for the given index, whatever the flag's new value is. Indices
     * outside 0 to 3 change no card.
     */
    private fun updateStateView(index: Int) {
        when (index) {
            0 -> {
                checkImageView.setImageResource(R.drawable.task_ok)
                checkButtonText.setBackgroundResource(R.drawable.round_button_green)
                checkButtonText.text = resources.getString(R.string.set_check_button_on)
                checkTipText.text = resources.getString(R.string.set_check_tips_on)
                checkSmallTipText.text = resources.getString(R.string.set_check_tips_small_on)
            }
            1 -> {
                signalImageView.setImageResource(R.drawable.task_ok)
                signalButtonText.setBackgroundResource(R.drawable.round_button_green)
                signalButtonText.text = resources.getString(R.string.set_signal_button_on)
                signalTipText.text = resources.getString(R.string.set_signal_tips_on)
                signalSmallTipText.text = resources.getString(R.string.set_signal_tips_small_on)
            }
            2 -> {
                safeImageView.setImageResource(R.drawable.task_ok)
                safeButtonText.setBackgroundResource(R.drawable.round_button_green)
                safeButtonText.text = resources.getString(R.string.set_safe_button_on)
                safeTipText.text = resources.getString(R.string.set_safe_tips_on)
                safeSmallTipText.text = resources.getString(R.string.set_safe_tips_small_on)
            }
            3 -> {
                guardImageView.setImageResource(R.drawable.task_ok)
                guardButtonText.setBackgroundResource(R.drawable.round_button_green)
                guardButtonText.text = resources.getString(R.string.set_guard_button_on)
                guardTipText.text = resources.getString(R.string.set_guard_tips_on)
                guardSmallTipText.text = resources.getString(R.string.set_guard_tips_small_on)
            }
        }

        // This relies on currentStates still holding the four flags from onResume. Once every flag
        // is true, the header switches to the completed state.
        if (countUnchecked(currentStates) == 0) {
            showAllCompletedState()
        }
    }

    /**
     * Loads only when banners are enabled and AppPrefs reports no ad loaded yet. The feed is
     * placed into feedContainer from the success callback.
     */
    private fun loadFeedAd() {
        if (AppConfig.bannerEnabled) {
            if (!AppPrefs.isAdLoaded()) {
                // An event can arrive while the fragment is detached, and requireActivity would
                // throw then. This test prevents that call.
                if (isAdded && activity != null) {
                    // The activity is captured once so that the callback uses the same instance
                    // that started the load.
                    val activity = requireActivity()
                    WifiAdManager.load(
                        activity,
                        object : WifiAdManager.AdListener {
                            override fun onSuccess() {
                                Log.e(logTag, "setFragment onSuccess")
                                WifiAdManager
                                    .showFeed(feedContainer, activity)
                            }

                            override fun onError() {
                                Log.e(logTag, "setFragment onSuccess")
                            }
                        })
                    // show is called right after load returns, without waiting for onSuccess.
                    WifiAdManager.show()
                }
            }
        }
    }

}
