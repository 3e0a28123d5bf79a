/*
 * Shows the user's profile screen with the app version and stored user id, and routes taps to the
 * agreement and privacy web pages, the customer-service screen, or back out of the activity.
 * Repeated taps on the photo are counted in clickCount, which the click handler and a three-second
 * countdown timer share. Enough taps open an XPopup password dialog, and confirming it passes the
 * trimmed text to GetHttpDataUtil.verifyPassword. onCreate must inflate the layout and bind the
 * views before any listener or field use, because every view field is lateinit.
 */
package com.elravik.freekey.ui.activity

import com.lxj.xpopup.XPopup
import android.graphics.Outline
import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.blankj.utilcode.util.ToastUtils
import com.gyf.immersionbar.ImmersionBar
import com.lxj.xpopup.core.BasePopupView
import com.elravik.freekey.AppConfig
import com.elravik.freekey.R
import com.elravik.freekey.dialog.InputPasswordDialogPopup
import com.elravik.freekey.utils.AppInfoUtil
import com.elravik.freekey.utils.AppPrefs
import com.elravik.freekey.utils.GetHttpDataUtil
import com.elravik.freekey.utils.ScreenUtils
import statusbar.StatusBarHelper

class WQMUserCenterActivity : AppCompatActivity() {

    private lateinit var topLinearLayout: LinearLayout
    private lateinit var backImageView: ImageView
    private lateinit var doLinearlayout: LinearLayout
    private lateinit var privacyLinearLayout: LinearLayout
    private lateinit var protocolLayout: LinearLayout
    private lateinit var feedbackLayout: LinearLayout
    private lateinit var versionTextView: TextView
    private lateinit var userIdTextView: TextView
    private lateinit var photoImageView: ImageView


    /**
     * Tap counter shared by onPhotoClicked and countDownTimer. It goes back to 0 when the timer
     * finishes or when the dialog is opened.
     */
    var clickCount = 0
    /**
     * Runs 3000 ms with 1000 ms ticks. Only onFinish does work, so taps count only while they fall
     * within three seconds of the first tap.
     */
    private val countDownTimer: CountDownTimer = object : CountDownTimer(3000, 1000) {
        override fun onTick(millisUntilFinished: Long) {}
        override fun onFinish() {
            clickCount = 0
            Log.i("countDownTimerstat", clickCount.toString())
        }
    }

    /**
     * Keeps the last popup shown so showPasswordDialog can skip opening a second one and can
     * dismiss it after a confirm.
     */
    var popupView: BasePopupView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user)
        ImmersionBar.with(this)
            .transparentStatusBar()
            .transparentNavigationBar()
            .init()
        // bindViews has to run first, since it assigns backImageView. Reading that lateinit field
        // earlier throws UninitializedPropertyAccessException.
        bindViews()
        bindBackButton()

    }

    private fun bindViews() {
        topLinearLayout = findViewById(R.id.user_top)
        backImageView = findViewById(R.id.user_back)
        doLinearlayout = findViewById(R.id.user_do_lin)
        privacyLinearLayout = findViewById(R.id.user_privacy)
        protocolLayout = findViewById(R.id.user_protocol)
        feedbackLayout = findViewById(R.id.user_fk)
        versionTextView = findViewById(R.id.my_tv_version)
        userIdTextView = findViewById(R.id.my_tv_dj_number)
        photoImageView = findViewById(R.id.user_iv_photo)
        versionTextView.text = AppInfoUtil.getVersionName(this)
        userIdTextView.text = AppPrefs.getUserId()

        privacyLinearLayout.setOnClickListener { view -> onPrivacyClicked(view) }
        protocolLayout.setOnClickListener { view -> onProtocolClicked(view) }
        photoImageView.setOnClickListener { view -> onPhotoClicked(view) }
        feedbackLayout.setOnClickListener { view -> onFeedbackClicked(view) }
        // Top padding equals the status bar height, so the header sits below the transparent
        // status bar set in onCreate. Left and right padding are 15 dp each.
        topLinearLayout.setPadding(
            ScreenUtils.dpToPx(15, this),
            StatusBarHelper.getStatusBarHeight(this),
            ScreenUtils.dpToPx(15, this),
            0
        )
        // The outline is a rounded rectangle with 10 dp corners covering the view's current size.
        // Setting clipToOutline below is what actually clips the children to it.
        doLinearlayout.outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline?) {
                outline?.setRoundRect(0, 0, view.width, view.height, ScreenUtils.dpToPx(10, this@WQMUserCenterActivity).toFloat())
            }
        }
        doLinearlayout.clipToOutline = true

    }

    private fun bindBackButton() {
        backImageView.setOnClickListener { view -> onBackClicked(view) }
    }

    private fun onBackClicked(view: View) {
        finish()
    }

    // More than five taps on the photo within the countdown opens the password dialog
    private fun onPhotoClicked(view: View) {
        clickCount++
        Log.i("countDownTimerstat", clickCount.toString())
        // The timer starts only on the first tap, and later taps don't restart it. After a reset
        // it keeps running, and its onFinish just sets the count to 0 again.
        if (clickCount == 1) {
            countDownTimer.start()
        }
        // Example: six taps inside the three-second window take the count 1…6. The sixth tap makes
        // it greater than 5, so the count resets and the dialog opens. Five taps followed by the
        // timer finishing only reset the count.
        if (clickCount > 5) {
            clickCount = 0
            showPasswordDialog()
        }

    }

    private fun onProtocolClicked(view: View) {
        val title = getString(R.string.user_agreement)
        WQMWebViewActivity.WebViewLauncher.start(this, AppConfig.agreementUrl, title)
    }

    private fun onPrivacyClicked(view: View) {
        val title = getString(R.string.privacy_policy)
        WQMWebViewActivity.WebViewLauncher.start(this, AppConfig.privacyPolicyUrl, title)
    }

    private fun onFeedbackClicked(view: View) {
        WQMContactCustomerServiceActivity.start(this)
    }


    private fun showPasswordDialog() {
        // Stops the dialog from stacking when the photo threshold is reached again while a popup
        // is still showing.
        if (popupView?.isShow() == true) return
        val inputPasswordDialogPopup = InputPasswordDialogPopup(this)
        inputPasswordDialogPopup.listener = object : InputPasswordDialogPopup.InputPasswordListener {
            override fun onConfirm(password: String) {
                // The emptiness check runs on the raw text, and the trim is applied only when the
                // value is handed to verifyPassword.
                if (!TextUtils.isEmpty(password)) {
                    popupView?.dismiss()
                    GetHttpDataUtil.verifyPassword(password.trim())
                } else {
                    ToastUtils.showShort("密码为空")
                }
            }

            override fun cancel() {

            }
        }
        // Back press and outside touches don't close the popup, so it closes only through its own
        // controls. The soft keyboard isn't opened automatically, and the dialog isn't shifted up
        // for it.
        popupView =
            XPopup.Builder(this)
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false).autoOpenSoftInput(false)
                .moveUpToKeyboard(false)
                .asCustom(inputPasswordDialogPopup).show()
    }


}
