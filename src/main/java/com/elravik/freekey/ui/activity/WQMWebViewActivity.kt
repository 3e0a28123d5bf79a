/*
 * Shows a web page whose header title comes from the "title" extra. On a new install it loads the
 * "url" extra, adding an installTime query unless deviceBrand is "XIAOMI". Otherwise it loads a
 * bundled privacy or protocol asset. Scrolling the page sends a one-time stats report per instance
 * and records agreement reading once a session token exists. Callers open it through
 * WebViewLauncher.start, which writes the extras that initView reads.
 */
package com.elravik.freekey.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.gyf.immersionbar.ImmersionBar
import com.elravik.freekey.AppConfig
import com.elravik.freekey.R
import com.elravik.freekey.base.BaseActivity
import com.elravik.freekey.ui.widget.NewWebView
import com.elravik.freekey.utils.AppInfoUtil
import com.elravik.freekey.utils.AppPrefs
import com.elravik.freekey.utils.GetHttpDataUtil
import com.elravik.freekey.utils.InstallTimeHelper
import app.ui.binding.WebViewBinding
import ext.setDebouncedClickListener
import stats.ScrollStatsReporter

class WQMWebViewActivity : BaseActivity() {

    private lateinit var binding: WebViewBinding
    /**
     * Makes sure ScrollStatsReporter.report fires only on the first scroll event of this activity
     * instance.
     */
    private var scrolled = false

    override fun initView(rootView: View, state: Bundle?) {
        // DataBinding 初始化
        binding = WebViewBinding.bind(rootView)

        // 设置返回按钮点击事件
        binding.ivSgadBack.setDebouncedClickListener { finish() }
        // 关闭
        binding.ivWebClose.setDebouncedClickListener { finish() }
        // 设置标题
        binding.tvTitle.text = intent.getStringExtra("title")

        binding.webView.setOnScrollChangeListener(object :NewWebView.ScrollListener{
            override fun onScrollToTop(l: Int, t: Int, oldl: Int, oldt: Int) {
            }

            override fun onScrollToBottom(l: Int, t: Int, oldl: Int, oldt: Int) {
            }

            override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {

                if (!scrolled) {
                    scrolled = true
                    // Gửi dữ liệu khi bắt đầu kéo
                    ScrollStatsReporter.report()
                }

                // Runs only while the skip flag is empty and a session token exists. Setting the
                // flag to "1" stops it on later scrolls and in later instances. Without a token it
                // is checked again on every scroll.
                if (TextUtils.isEmpty(AppPrefs.getSkipPrivacyDialog()) && !TextUtils.isEmpty(AppPrefs.getSessionToken())){
                    GetHttpDataUtil.reportAgreementRead("1")
                    AppPrefs.setSkipPrivacyDialog("1")
                }
            }

})


        // 根据安装状态和机型加载在线地址，否则加载本地页面
        if (AppInfoUtil.isNewInstall(this)) {
            if (AppConfig.deviceBrand == "XIAOMI") {
                // If the "url" extra is missing, toString turns the null into the text "null".
                binding.webView.loadUrl(intent.getStringExtra("url").toString())

            } else {
                // Example: a url of U loads U?installTime= followed by the stored install time
                // value.
                binding.webView.loadUrl(
                    intent.getStringExtra("url").toString() + "?installTime=" +
                            InstallTimeHelper.getInstance().getInstallTime(InstallTimeHelper.KEY_INSTALL_TIME)
                )
            }
        } else {
            // Any URL other than privacyPolicyUrl, the agreement URL included, loads
            // protocol.html.
            if (intent.getStringExtra("url").equals(AppConfig.privacyPolicyUrl)) {
                binding.webView.loadUrl("file:///android_asset/privacy.html")
            } else {
                binding.webView.loadUrl("file:///android_asset/protocol.html")
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_webview_sg_nb
    }

    /**
     * The status bar is styled again on every resume, and this relies on binding already having
     * been assigned in initView.
     */
    override fun onResume() {
        super.onResume()
        // 设置状态栏
        ImmersionBar.with(this)
            .statusBarColor(R.color.white)
            .titleBar(binding.titleBar)
            .init()
    }

    /**
     * Named companion, so callers can write WQMWebViewActivity.WebViewLauncher.start. The "url"
     * and "title" keys must match the ones initView reads.
     */
    companion object WebViewLauncher {
        fun start(context: Context, url: String, title : String) {
            val intent = Intent(context, WQMWebViewActivity::class.java)
            intent.putExtra("url", url)
            intent.putExtra("title", title)
            context.startActivity(intent)
        }
    }
}
