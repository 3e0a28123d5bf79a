/*
 * Runs a feedback form in one of two modes chosen by the "type" intent extra: 0 for ad complaints,
 * any other value for product feedback, where a notice dialog is shown first. The user enters a
 * description, a phone number and/or an email, and picks an image. Submit runs validateForm,
 * copies the image into the cache directory and passes everything to FeedbackApi.submitFeedback
 * with category "20" or "21". The callbacks switch back to the UI thread to show a toast, and
 * success also closes the screen. onCreate must inflate the binding before setupHintTexts and
 * setupListeners, because both read it.
 */
package com.zalsalin.customer.ui.activity

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.Toast

import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.graphics.toColorInt
import androidx.core.text.toSpanned

import com.gyf.immersionbar.ImmersionBar
import com.zalsalin.customer.R

import feedback.FeedbackApi

import app.databinding.CustomerDetailBinding
import app.databinding.DialogAdviseAppBinding

import statusbar.StatusBarHelper

import java.io.File

class CustomerDetailActivity : AppCompatActivity() {
    private lateinit var binding: CustomerDetailBinding
    /**
     * Set only by the picker callback and null until a pick succeeds; validateForm refuses to
     * submit while it is null, which is what lets the submit handler use imageUri!!.
     */
    private var imageUri: Uri? = null
    /**
     * Read from the intent in onCreate and defaulting to 0; 0 selects ad-complaint mode and code
     * "20", and any other value selects product feedback and "21".
     */
    var type = 0
        private set

    /**
     * Registered as a property initializer so the launcher exists before the activity starts, as
     * the Activity Result API requires. A cancelled pick returns null and keeps any previously
     * chosen image.
     */
    private val pickImageLauncher = registerForActivityResult(
        ActivityResultContracts.GetContent()
    ) { uri ->
        if (uri != null) {
            imageUri = uri
            binding.uploadPic.setImageURI(uri)
            binding.uploadPic.scaleType = ImageView.ScaleType.CENTER_CROP
        } else {
            Toast.makeText(this, "请选择图片！", Toast.LENGTH_SHORT).show()
        }
    }

    fun setupListeners() {
        binding.toolbarBack.setOnClickListener { finish() }
        // 文本长度监听
        binding.editDesc.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            // Counts characters on every edit, e.g. 37 characters shows "37/100"; the 100 here is
            // only display text.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val currentLength = s?.length ?: 0
                binding.editDescNum.text = "$currentLength/100"
            }
            override fun afterTextChanged(s: Editable?) {}
        })

        binding.toCourse.setOnClickListener {
            CourseBackActivity.start(this)
        }

        binding.uploadPic.setOnClickListener {
            pickImageLauncher.launch("image/*")
        }

        binding.submit.setOnClickListener {
            // When validation fails, the check that failed has already shown its toast, so nothing
            // is sent.
            if (validateForm()) {
                FeedbackApi.submitFeedback(
                    binding.editPhonenum.text.toString().trim(),
                    binding.editDesc.text.toString().trim(),
                    if (type == 0) "20" else "21",
                    binding.editEmail.text.toString().trim(),
                    copyUriToCacheFile(this, imageUri!!),
                    object:FeedbackApi.Callback{
                        override fun onSuccess(t: Any) {
                            // runOnUiThread keeps the toast and finish() on the main thread,
                            // whichever thread FeedbackApi calls back on.
                            runOnUiThread {
                                Toast.makeText(this@CustomerDetailActivity, "提交成功~", Toast.LENGTH_SHORT).show()
                                this@CustomerDetailActivity.finish()
                            }
                        }
                        override fun onError() {
                            runOnUiThread {
                                Toast.makeText(this@CustomerDetailActivity, "提交失败~", Toast.LENGTH_SHORT).show()
                            }
                        }
                    }
                )
            }
        }
    }
    /**
     * Locks the dialog button for 5000 ms, ticking every 1000 ms; text holds the button's original
     * label so each tick can append the seconds left.
     */
    private class AcknowledgeCountdown(
        private val binding: DialogAdviseAppBinding,

        private val text:String
    ):
        CountDownTimer(5000L, 1000L) {
        override fun onTick(millisUntilFinished: Long) {
            // Adding 1 rounds up, so the label counts 5 down to 1 instead of 4 to 0, e.g. 3990 ms
            // gives 3 + 1 = 4, shown as "label (4s)".
            val remainingTimeInSeconds: Long = millisUntilFinished / 1000 + 1
            binding.button1.setText(text+" ($remainingTimeInSeconds"+"s)")
            binding.button1.setEnabled(false)
        }
        override fun onFinish() {
            // The button ends enabled, with the blue background and the fixed label set last, so
            // the original text set here does not stay visible.
            binding.button1.setText(text)
            binding.button1.setEnabled(true)
            binding.button1.setText("我知道了")
            binding.button1.setBackgroundResource(R.drawable.bg_customer_blue)
        }
    }
    //公告弹窗
    fun showNoticeDialog(context: Context) {
        val dialogBinding = DialogAdviseAppBinding.inflate(LayoutInflater.from(context))
        // Not cancelable, so back presses and outside taps do nothing and only button1, once the
        // countdown enables it, can dismiss the dialog.
        val dialog = AlertDialog.Builder(context)
            .setView(dialogBinding.root)
            .setCancelable(false)
            .create()

        // Captured before the countdown starts rewriting the label.
        val text = dialogBinding.button1.getText().toString()
        val countdown = AcknowledgeCountdown(dialogBinding,text)
        dialogBinding.button1.setOnClickListener { dialog.dismiss() }
        //弹窗内容
        val mainTextColor = "#333333".toColorInt()
        val subTextColor = "#666666".toColorInt()
        val redWarningColor = "#FC5A5A".toColorInt()
        // Each append returns the builder, and length is read after the append, so length minus
        // the segment's length marks where that segment starts; e.g. the 10-character title gets
        // the span [0, 10).
        dialogBinding.dialogTips.text = SpannableStringBuilder().apply {
            // 标题
            append("尊敬的用户您好：\n\n").setSpan(
                ForegroundColorSpan(mainTextColor),
                length - "尊敬的用户您好：\n\n".length,
                length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            // 正文
            append("该“产品反馈”入口，仅限反馈本app相关问题!广告相关投诉请在“广告投诉”入口反馈，在该入口提交广告投诉会被系统遗漏\n\n").setSpan(
                ForegroundColorSpan(subTextColor),
                length - "该“产品反馈”入口，仅限反馈本app相关问题!广告相关投诉请在“广告投诉”入口反馈，在该入口提交广告投诉会被系统遗漏\n\n".length,
                length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            // 警告
            append("备注:请勿重复提交以免影响解决效率").setSpan(
                ForegroundColorSpan(redWarningColor),
                length - "备注:请勿重复提交以免影响解决效率".length,
                length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }.toSpanned()
        //结束倒计时
        dialog.setOnDismissListener {
            // Stops further ticks from writing to the buttons of a dialog that is already gone.
            countdown.cancel()
        }
        dialog.show()
        // Started after show so the countdown lines up with the visible dialog.
        countdown.start()
        dialog.window?.apply {
            // A transparent background lets the layout's own background show; the width is 320 dp
            // in pixels, e.g. 960 px at density 3.0.
            setBackgroundDrawable(ColorDrawable(0))
            setLayout((320 * context.resources.displayMetrics.density).toInt(), WindowManager.LayoutParams.WRAP_CONTENT)
        }
    }

    fun copyUriToCacheFile(context: Context, uri: Uri): File {
        val contentResolver = context.contentResolver
        // Named by the current time in milliseconds and always given a .jpg extension, whatever
        // the real image type is.
        val tempFile = File(context.cacheDir, "${System.currentTimeMillis()}.jpg")

        contentResolver.openInputStream(uri).use { input ->
            tempFile.outputStream().use { output ->
                input?.let { it.copyTo(output) }
            }
        }
        return tempFile
    }

    fun setupHintTexts() {
        val grayColor = "#999999".toColorInt()
        val blackColor = "#000000".toColorInt()
        // Starts at "0/100" because the counter only updates when the text changes.
        binding.editDescNum.setText("0/100")
        // 微信提示文本
        binding.tipsWx.text = SpannableStringBuilder().apply {
            // Gray segments are instructions and black segments are the labels to tap, using the
            // same append-then-span pattern as the notice dialog.
            append("打开微信点击“").setSpan(ForegroundColorSpan(grayColor), length - "打开微信点击“".length, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            append("我").setSpan(ForegroundColorSpan(blackColor), length - "我".length, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            append("”-点击“").setSpan(ForegroundColorSpan(grayColor), length - "”-点击“".length, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            append("服务").setSpan(ForegroundColorSpan(blackColor), length - "服务".length, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            append("”-点击右上角“").setSpan(ForegroundColorSpan(grayColor), length - "”-点击右上角“".length, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            append("账单").setSpan(ForegroundColorSpan(blackColor), length - "账单".length, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            append("”-找到相应的订单点击进去截图包含“商户单号”的页面上传即可").setSpan(ForegroundColorSpan(grayColor), length - "”-找到相应的订单点击进去截图包含“商户单号”的页面上传即可".length, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }.toSpanned()

        // 支付宝提示文本
        binding.tipAli.text = SpannableStringBuilder().apply {
            append("打开支付宝点击“").setSpan(ForegroundColorSpan(grayColor), length - "打开支付宝点击“".length, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            append("我的").setSpan(ForegroundColorSpan(blackColor), length - "我的".length, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            append("”-点击“").setSpan(ForegroundColorSpan(grayColor), length - "”-点击“".length, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            append("账单").setSpan(ForegroundColorSpan(blackColor), length - "账单".length, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            append("”找到相应的订单点击进去截图包含“商户单号”的页面上传即可").setSpan(ForegroundColorSpan(grayColor), length - "”找到相应的订单点击进去截图包含“商户单号”的页面上传即可".length, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }.toSpanned()
    }

    /**
     * Eleven digits beginning with 1 and then 3–9, e.g. "13812345678" matches and "12812345678"
     * does not.
     */
    fun isValidPhone(phone: String) = Regex("^1[3-9]\\d{9}$").matches(phone)
    fun isValidEmail(email: String) = Regex("^(?!.*\\.\\.)[A-Za-z0-9+_.-]+(?<!\\.)@([A-Za-z0-9-]+\\.)+[A-Za-z]{2,}$").matches(email)

    fun validateForm(): Boolean {
        val desc = binding.editDesc.text.toString().trim()
        val phone = binding.editPhonenum.text.toString().trim()
        val email = binding.editEmail.text.toString().trim()

        // Only the first failing check shows its toast. Phone and email are each optional, but at
        // least one must be filled in, and any filled one must be valid.
        return when {
            desc.isEmpty() -> { Toast.makeText(this, "请输入描述！", Toast.LENGTH_SHORT).show(); false }
            phone.isEmpty() && email.isEmpty() -> { Toast.makeText(this, "手机号或电子邮箱至少填写一个！", Toast.LENGTH_SHORT).show(); false }
            phone.isNotEmpty() && !isValidPhone(phone) -> { Toast.makeText(this, "手机号格式非法~", Toast.LENGTH_SHORT).show(); false }
            email.isNotEmpty() && !isValidEmail(email) -> { Toast.makeText(this, "电子邮箱格式非法~", Toast.LENGTH_SHORT).show(); false }
            imageUri == null -> { Toast.makeText(this, "请上传凭证~", Toast.LENGTH_SHORT).show(); false }
            else -> true
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = CustomerDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)
        ImmersionBar.with(this)
            .transparentStatusBar()
            .init()
        // The status bar is made transparent, so top padding equal to its height keeps the content
        // from drawing underneath it.
        binding.rest.setPadding(0,StatusBarHelper.getStatusBarHeight(this),0,0)
        type = intent.getIntExtra("type",0)
        if (type == 0){
            binding.isAdv.visibility = View.VISIBLE
            binding.title.text = "广告投诉"
        }else{
            binding.isAdv.visibility = View.GONE
            // The notice dialog appears only in product-feedback mode and holds the user for the
            // countdown before it can be closed.
            showNoticeDialog(this)
            binding.title.text = "产品反馈"
        }
        // Runs after the mode is set and before the listeners are attached, so the counter and
        // tips are in place when the user first sees the form.
        setupHintTexts()
        setupListeners()
    }

    companion object
}
