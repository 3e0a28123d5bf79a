/*
 * Shows four tasks (monitor, signal, check, fast), reads whether each is done from the "funmark"
 * preferences on every resume, and opens a start screen for whichever task is tapped. onCreate
 * binds and styles the views, wires the click handlers and may load a feed ad. onResume compares
 * the flags it just read with those from the previous resume, marks reported tasks done, updates
 * the count of unfinished tasks and moves the pointing animation to the first unfinished one. The
 * signal and check tasks need fine location permission and a Wi-Fi connection. pendingFeature and
 * isLocationPermanentlyDenied let onResume open the tapped task once permission appears after a
 * never-ask denial.
 */
package com.elravik.freekey.ui.activity

import permission.PermissionHelper
import permission.PermissionCallback
import statusbar.StatusBarHelper
import android.Manifest
import android.animation.Animator
import android.animation.AnimatorInflater
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.RequiresApi
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import com.airbnb.lottie.LottieAnimationView
import com.gyf.immersionbar.ImmersionBar
import com.elravik.freekey.R
import com.elravik.freekey.AppConfig
import com.elravik.freekey.ui.activity.check.WQMCheckStartActivity
import com.elravik.freekey.ui.activity.fast.WQMFastStartActivity
import com.elravik.freekey.ui.activity.monitor.WQMMonitorStartActivity
import com.elravik.freekey.ui.activity.signal.WQMSignalStartActivity
import com.elravik.freekey.ui.widget.PermissionDialog
import com.elravik.freekey.utils.ScreenUtils
import com.elravik.freekey.utils.ListDiffUtils
import com.elravik.freekey.utils.AppPrefs
import com.elravik.freekey.wifiad.AdLoader

class WQMRiskActivity : AppCompatActivity() {

    val logTag = "RiskActivity"

    // Header
    private lateinit var backImageView: ImageView
    private lateinit var headerConstraintLayout: ConstraintLayout
    private lateinit var noticeNumTextView: TextView

    // Monitor
    private lateinit var monitorConstraintLayout: ConstraintLayout
    private lateinit var monitorImageView: ImageView
    private lateinit var monitorSmallTipTextView: TextView
    private lateinit var monitorButtonTextView: TextView
    /**
     * monitorButtonAnimator is the only animator assigned before any resume, in setupButtons. The
     * other three are first assigned when updateStepAnimations makes their step current, and that
     * is the only time its first block can reach them.
     */
    private lateinit var monitorButtonAnimator: Animator
    private lateinit var monitorLottieAnimationView: LottieAnimationView
    private lateinit var feedContainer: FrameLayout

    // Signal
    private lateinit var signalConstraintLayout: ConstraintLayout
    private lateinit var signalImageView: ImageView
    private lateinit var signalTipTextView: TextView
    private lateinit var signalButtonTextView: TextView
    private lateinit var signalButtonAnimator: Animator
    private lateinit var signalLottieAnimationView: LottieAnimationView

    // Check
    private lateinit var checkConstraintLayout: ConstraintLayout
    private lateinit var checkImageView: ImageView
    private lateinit var checkTipTextView: TextView
    private lateinit var checkButtonTextView: TextView
    private lateinit var checkButtonAnimator: Animator
    private lateinit var checkLottieAnimationView: LottieAnimationView

    // Fast
    private lateinit var fastConstraintLayout: ConstraintLayout
    private lateinit var fastImageView: ImageView
    private lateinit var fastTipTextView: TextView
    private lateinit var fastSmallTipTextView: TextView
    private lateinit var fastButtonTextView: TextView
    private lateinit var fastButtonAnimator: Animator
    private lateinit var fastLottieAnimationView: LottieAnimationView

    /**
     * Holds the step whose finger animation and pulsing button are active. It starts at 0 to match
     * the monitor pulse started in setupButtons, and becomes -1 once every flag is true.
     */
    private var currentStep = 0
    /**
     * Starts as four false values, so any flag already true in preferences differs from it on the
     * first resume and gets marked done.
     */
    private var previousStates: MutableList<Boolean> = mutableListOf(false, false, false, false)
    /**
     * Filled and emptied within each onResume, in the order monitor, signal, check, fast, so
     * indices 0 to 3 match the step numbers used elsewhere.
     */
    private var currentStates: MutableList<Boolean> = mutableListOf()

    // Feature to open once location permission is granted: 1 = signal, 2 = check
    var pendingFeature = -1
    /**
     * Set only when a location request is denied with never-ask. onResume resets it once the
     * permission is present, so the pending feature opens a single time.
     */
    var isLocationPermanentlyDenied = false

    @RequiresApi(23)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.risk)
        ImmersionBar.with(this).transparentStatusBar().transparentNavigationBar().init()
        // bindViews must run before setupButtons and loadWifiAd, because both use the lateinit
        // views it assigns; the ad callback writes into feedContainer.
        bindViews()
        setupButtons()
        loadWifiAd()
    }

    override fun onResume() {

        Log.i("test","onresume")
        // Clearing first keeps the indexed adds below valid, since each add(index) requires the
        // index to equal the current size.
        if (currentStates.isNotEmpty()) currentStates.clear()
        val sharedPref: SharedPreferences? = getSharedPreferences("funmark", Context.MODE_PRIVATE)
        // getBoolean defaults to false, so a missing key counts as an unfinished task.
        sharedPref?.getBoolean("monitor", false)?.let { currentStates.add(0, it) }
        sharedPref?.getBoolean("signal", false)?.let { currentStates.add(1, it) }
        sharedPref?.getBoolean("check", false)?.let { currentStates.add(2, it) }
        sharedPref?.getBoolean("fast", false)?.let { currentStates.add(3, it) }

        // Each entry the diff returns is passed on as a step index 0 to 3. When nothing changed
        // since the last resume, the views and animations are left as they are.
        val changed = ListDiffUtils.diff(previousStates, currentStates)
        if(changed.isNotEmpty()){
            for (step in changed) showStepDone(step)
            // Worked example: flags [true, false, true, false] give 2 unfinished, so the header
            // shows "2项".
            noticeNumTextView.text = countIncomplete(currentStates).toString() + "项"
            updateStepAnimations(currentStates)
        }

        // The flags just read become the baseline for the next resume, and currentStates is
        // emptied again.
        previousStates.clear()
        previousStates.addAll(currentStates)
        currentStates.clear()

        // Only a never-ask denial set the flag. For example, tap signal (pendingFeature = 1), deny
        // with never-ask, then return with the permission present: WQMSignalStartActivity opens
        // without another tap.
        if (PermissionHelper.hasPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
            if (isLocationPermanentlyDenied) {
                isLocationPermanentlyDenied = false
                startPendingFeature()
            }
        }
        super.onResume()
    }

    private fun bindViews() {
        headerConstraintLayout = findViewById(R.id.risk_header)
        backImageView = findViewById(R.id.risk_back_img)
        noticeNumTextView = findViewById(R.id.risk_notice_text)
        // The top padding equals the status bar height. onCreate made the status bar transparent,
        // so this padding keeps the header content below it.
        headerConstraintLayout.setPadding(
            ScreenUtils.dpToPx(10, this),
            StatusBarHelper.getStatusBarHeight(this),
            ScreenUtils.dpToPx(10, this), 0
        )

        monitorConstraintLayout = findViewById(R.id.risk_monitor)
        monitorImageView = findViewById(R.id.risk_monitor_img)
        monitorSmallTipTextView = findViewById(R.id.risk_monitor_tips_small)
        monitorButtonTextView = findViewById(R.id.risk_monitor_button)
        monitorLottieAnimationView = findViewById(R.id.risk_monitor_lottie_finger)
        feedContainer = findViewById(R.id.feed_container_mine)

        // The orange span runs from index 6 to the end. setSpan throws IndexOutOfBoundsException
        // if the combined text is shorter than 6 characters.
        val smallTip = resources.getString(R.string.risk_monitor_tips_small_part1) +
                "539MB" +
                resources.getString(R.string.risk_monitor_tips_small_part2)
        val smallTips = SpannableString(smallTip)
        smallTips.setSpan(
            ForegroundColorSpan(ResourcesCompat.getColor(resources, R.color.default_orange, null)),
            6, smallTip.length,
            Spannable.SPAN_EXCLUSIVE_INCLUSIVE
        )
        monitorSmallTipTextView.text = smallTips

        signalConstraintLayout = findViewById(R.id.risk_signal)
        signalImageView = findViewById(R.id.risk_signal_img)
        signalTipTextView = findViewById(R.id.risk_signal_tips)
        signalButtonTextView = findViewById(R.id.risk_signal_button)
        signalLottieAnimationView = findViewById(R.id.risk_signal_lottie_finger)
        // Characters 7 to 10 of the resource text turn green, so the resource must be at least 10
        // characters long.
        val signalTips = SpannableString(resources.getString(R.string.risk_signal_tips))
        signalTips.setSpan(
            ForegroundColorSpan(ResourcesCompat.getColor(resources, R.color.default_green, null)),
            7, 10, Spannable.SPAN_EXCLUSIVE_INCLUSIVE
        )
        signalTipTextView.text = signalTips

        checkConstraintLayout = findViewById(R.id.risk_check)
        checkImageView = findViewById(R.id.risk_check_img)
        checkTipTextView = findViewById(R.id.risk_check_tips)
        checkButtonTextView = findViewById(R.id.risk_check_button)
        checkLottieAnimationView = findViewById(R.id.risk_check_lottie_finger)
        val checkTip = resources.getString(R.string.risk_check_tips_part1) +
                "7" +
                resources.getString(R.string.risk_check_tips_part2)
        val checkTips = SpannableString(checkTip)
        // The end index works out to "7".length + 3 = 4, so the first four characters are orange.
        checkTips.setSpan(
            ForegroundColorSpan(ResourcesCompat.getColor(resources, R.color.default_orange, null)),
            0, 7.toString().length + 3, Spannable.SPAN_EXCLUSIVE_INCLUSIVE
        )
        checkTipTextView.text = checkTips

        fastConstraintLayout = findViewById(R.id.risk_fast)
        fastImageView = findViewById(R.id.risk_fast_img)
        fastTipTextView = findViewById(R.id.risk_fast_tips)
        fastSmallTipTextView = findViewById(R.id.risk_fast_tips_small)
        fastButtonTextView = findViewById(R.id.risk_fast_button)
        fastLottieAnimationView = findViewById(R.id.risk_fast_lottie_finger)
        // Colours characters 2 to 4 of the resource text green, so the resource needs at least 4
        // characters.
        val fastTips = SpannableString(resources.getString(R.string.risk_fast_tips))
        fastTips.setSpan(
            ForegroundColorSpan(ResourcesCompat.getColor(resources, R.color.default_green, null)),
            2, 4, Spannable.SPAN_EXCLUSIVE_INCLUSIVE
        )
        fastTipTextView.text = fastTips
        val fastTip = "11" + resources.getString(R.string.risk_fast_tips_small_part)
        val fastSmallTips = SpannableString(fastTip)
        // The end index works out to "11".length + 3 = 5, so the first five characters are orange.
        fastSmallTips.setSpan(
            ForegroundColorSpan(ResourcesCompat.getColor(resources, R.color.default_orange, null)),
            0, 11.toString().length + 3, Spannable.SPAN_EXCLUSIVE_INCLUSIVE
        )
        fastSmallTipTextView.text = fastSmallTips
    }

    @RequiresApi(23)
    private fun setupButtons() {
        backImageView.setOnClickListener { finish() }

        // Monitor pulses from the start because currentStep begins at 0. The first
        // updateStepAnimations call cancels this animator and replaces it with a quiet one.
        monitorButtonAnimator = AnimatorInflater.loadAnimator(this, R.animator.scale_animator)
        monitorButtonAnimator.setTarget(monitorButtonTextView)
        monitorButtonAnimator.start()
        monitorConstraintLayout.setOnClickListener {
            startActivity(Intent(this, WQMMonitorStartActivity::class.java))
        }

        // pendingFeature is recorded before any check, so it stays 1 even if the dialog is
        // refused. The checks run in order: permission first, then Wi-Fi, then the screen is
        // opened.
        signalConstraintLayout.setOnClickListener {
            pendingFeature = 1
            if (!PermissionHelper.hasPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                // The dialog cannot be dismissed by tapping outside it. Only the positive button
                // requests the permission; the negative button just logs.
                AlertDialog.Builder(this)
                    .setTitle("定位权限").setMessage("用于信号增强功能").setCancelable(false)
                    .setPositiveButton(R.string.common_permission_granted) { dialog, _ ->
                        dialog.dismiss()
                        requestLocationPermission()
                    }
                    .setNegativeButton(R.string.common_permission_denied) { dialog, _ ->
                        dialog.dismiss()
                        Log.e(logTag, "setNegativeButton")
                    }.show()
            } else if (!isWifiConnected(this)) {
                Toast.makeText(this, "请连接Wi-Fi使用", Toast.LENGTH_SHORT).show()
            } else {
                startActivity(Intent(this, WQMSignalStartActivity::class.java))
            }
        }

        checkConstraintLayout.setOnClickListener {
            // Same flow as the signal task, but it records 2 and opens WQMCheckStartActivity.
            pendingFeature = 2
            if (!PermissionHelper.hasPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                AlertDialog.Builder(this)
                    .setTitle("定位权限").setMessage("用于蹭网保护功能").setCancelable(false)
                    .setPositiveButton(R.string.common_permission_granted) { dialog, _ ->
                        dialog.dismiss()
                        requestLocationPermission()
                    }
                    .setNegativeButton(R.string.common_permission_denied) { dialog, _ ->
                        dialog.dismiss()
                        Log.e(logTag, "setNegativeButton")
                    }
                    .show()
            } else if (!isWifiConnected(this)) {
                Toast.makeText(this, "请连接Wi-Fi使用", Toast.LENGTH_SHORT).show()
            } else {
                startActivity(Intent(this, WQMCheckStartActivity::class.java))
            }
        }

        // Monitor and fast open directly, with no permission or Wi-Fi check.
        fastConstraintLayout.setOnClickListener {
            startActivity(Intent(this, WQMFastStartActivity::class.java))
        }
    }

    private fun loadWifiAd() {
        // An ad is requested only when banners are enabled and AppPrefs does not report one as
        // already loaded. On success, the callback attaches the ad to feedContainer.
        if (AppConfig.bannerEnabled && !AppPrefs.isAdLoaded()) {
            AdLoader.load(this, object : AdLoader.FeedAdListener {
                override fun onError() {
                    Log.e(logTag, "RiskActivity onSuccess")
                }

                override fun onSuccess() {
                    Log.e(logTag, "RiskActivity onSuccess")
                    // Places the loaded ad into feedContainer.
                    AdLoader.attach(feedContainer, this@WQMRiskActivity)
                }
            })
            // show is called right after load is registered, not from inside onSuccess.
            AdLoader.show()
        }
    }

    private fun requestLocationPermission() {
        PermissionHelper.with(this)
            .permission(Manifest.permission.ACCESS_FINE_LOCATION)
            .request(object : PermissionCallback {
                // A grant only logs. The tapped feature opens on the user's next tap, or from
                // onResume when it follows a never-ask denial.
                override fun onGranted(permissions: List<String>, allGranted: Boolean) {
                    Log.i("permission", "request location permission SUCCESS")

                }

                override fun onDenied(permissions: List<String>, neverAsk: Boolean) {
                    // With never-ask set, the flag is raised for onResume and PermissionDialog is
                    // shown. An ordinary denial only logs.
                    if (neverAsk) {
                        Log.i("permission", "request location permission NEVER")
                        isLocationPermanentlyDenied = true
                        PermissionDialog(this@WQMRiskActivity).show()
                    } else {
                        Log.i("permission", "request location permission FAIL")
                    }
                }

            })
    }

    /**
     * Requires API 23 because ConnectivityManager.activeNetwork exists only from that level.
     */
    @RequiresApi(23)
    private fun isWifiConnected(context: Context): Boolean {
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Returns false when there is no active network or its capabilities are unavailable, and
        // true only when the active network uses Wi-Fi transport.
        val activeNetwork = connectivityManager.activeNetwork ?: return false
        val capabilities = connectivityManager.getNetworkCapabilities(activeNetwork) ?: return false
        return capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
    }

    /**
     * Only switches a step to its done look, with the tick image, green button and "on" text. It
     * never reverts a step, and indices outside 0 to 3 are ignored.
     */
    private fun showStepDone(step: Int) {
        when (step) {
            0 -> {
                monitorImageView.setImageResource(R.drawable.task_ok)
                monitorButtonTextView.setBackgroundResource(R.drawable.round_button_green)
                monitorButtonTextView.text = resources.getString(R.string.risk_monitor_button_on)
            }
            1 -> {
                signalImageView.setImageResource(R.drawable.task_ok)
                signalButtonTextView.setBackgroundResource(R.drawable.round_button_green)
                signalButtonTextView.text = resources.getString(R.string.risk_signal_button_on)
            }
            2 -> {
                checkImageView.setImageResource(R.drawable.task_ok)
                checkButtonTextView.setBackgroundResource(R.drawable.round_button_green)
                checkButtonTextView.text = resources.getString(R.string.risk_check_button_on)
            }
            3 -> {
                fastImageView.setImageResource(R.drawable.task_ok)
                fastButtonTextView.setBackgroundResource(R.drawable.round_button_green)
                fastButtonTextView.text = resources.getString(R.string.risk_fast_button_on)
            }
        }
    }

    /**
     * Counts false flags. An empty list gives 0.
     */
    private fun countIncomplete(states: List<Boolean>): Int = states.count { !it }

    private fun findFirstIncomplete(states: List<Boolean>): Int {
        // Returns the first false index, or -1 when every flag is true or the list is empty.
        for (i in states.indices) if (!states[i]) return i
        return -1
    }

    private fun updateStepAnimations(states: List<Boolean>) {
        // First calms the step recorded in currentStep: it hides the finger and swaps the pulse
        // for the quiet animator. Then it highlights the new first unfinished step and stores it
        // in currentStep. Example: currentStep 0 with flags [true, false, false, true] calms
        // monitor and highlights signal, and currentStep becomes 1. When all flags are true the
        // result is -1, so nothing is highlighted and later calls skip the first block.
        when (currentStep) {
            0 -> {
                monitorLottieAnimationView.visibility = View.GONE
                monitorButtonAnimator.cancel()
                monitorButtonAnimator =
                    AnimatorInflater.loadAnimator(this, R.animator.scale_quiet_animator)
                monitorButtonAnimator.setTarget(monitorButtonTextView)
                monitorButtonAnimator.start()
            }
            1 -> {
                signalLottieAnimationView.visibility = View.GONE
                signalButtonAnimator.cancel()
                signalButtonAnimator =
                    AnimatorInflater.loadAnimator(this, R.animator.scale_quiet_animator)
                signalButtonAnimator.setTarget(signalButtonTextView)
                signalButtonAnimator.start()
            }
            2 -> {
                checkLottieAnimationView.visibility = View.GONE
                checkButtonAnimator.cancel()
                checkButtonAnimator =
                    AnimatorInflater.loadAnimator(this, R.animator.scale_quiet_animator)
                checkButtonAnimator.setTarget(checkButtonTextView)
                checkButtonAnimator.start()
            }
            3 -> {
                fastLottieAnimationView.visibility = View.GONE
                fastButtonAnimator.cancel()
                fastButtonAnimator =
                    AnimatorInflater.loadAnimator(this, R.animator.scale_quiet_animator)
                fastButtonAnimator.setTarget(fastButtonTextView)
                fastButtonAnimator.start()
            }
        }

        // Each branch keeps its pulsing animator in the step's field, which the first block
        // later cancels and replaces with a quiet animator.
        when (findFirstIncomplete(states).also { currentStep = it }) {
            0 -> {
                monitorLottieAnimationView.visibility = View.VISIBLE
                monitorButtonAnimator =
                    AnimatorInflater.loadAnimator(this, R.animator.scale_animator)
                monitorButtonAnimator.setTarget(monitorButtonTextView)
                monitorButtonAnimator.start()
            }
            1 -> {
                signalLottieAnimationView.visibility = View.VISIBLE
                signalButtonAnimator = AnimatorInflater.loadAnimator(this, R.animator.scale_animator)
                signalButtonAnimator.setTarget(signalButtonTextView)
                signalButtonAnimator.start()
            }
            2 -> {
                checkLottieAnimationView.visibility = View.VISIBLE
                checkButtonAnimator = AnimatorInflater.loadAnimator(this, R.animator.scale_animator)
                checkButtonAnimator.setTarget(checkButtonTextView)
                checkButtonAnimator.start()
            }
            3 -> {
                fastLottieAnimationView.visibility = View.VISIBLE
                fastButtonAnimator = AnimatorInflater.loadAnimator(this, R.animator.scale_animator)
                fastButtonAnimator.setTarget(fastButtonTextView)
                fastButtonAnimator.start()
            }
        }
    }

    /**
     * Called from onResume. pendingFeature values other than 1 or 2, including the initial -1,
     * open nothing. No Wi-Fi check runs on this path.
     */
    fun startPendingFeature() {
        when (pendingFeature) {
            1 -> {
                startActivity(Intent(this, WQMSignalStartActivity::class.java))
            }
            2 -> {
                startActivity(Intent(this, WQMCheckStartActivity::class.java))
            }
        }

    }
}
