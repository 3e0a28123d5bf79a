package com.elravik.freekey.dialog

import android.content.Context
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.lxj.xpopup.core.CenterPopupView
import com.elravik.freekey.AppConfig
import com.elravik.freekey.R
import com.elravik.freekey.WQMMainActivity
import com.elravik.freekey.utils.AppPrefs
import com.elravik.freekey.wifiad.AdLoader

/**
 * Exit confirmation dialog; shows a feed ad in its container when ads are enabled.
 */
class ExitDialogPopup(context: Context) : CenterPopupView(context){

    var listener: ExitListener? = null
    lateinit var feed_container_exit_dialog: FrameLayout

    private fun loadFeedAd() {
        // No ad is requested when banners are off or the ad flag is set, so the container stays
        // empty.
        if (!AppConfig.bannerEnabled || AppPrefs.isAdFlagSet()) return
        AdLoader.load(context, object : AdLoader.FeedAdListener {
            override fun onSuccess() {
                // The popup must be built with a WQMMainActivity context, or this cast throws.
                // feed_container_exit_dialog must already be assigned by onCreate when this
                // fires.
                AdLoader.show(feed_container_exit_dialog, context as WQMMainActivity)
            }
            // Failures are ignored and the dialog works without an ad.
            override fun onError() { }
        })
        AdLoader.fetch()
    }

    override fun onDismiss() {
        super.onDismiss()
    }

    override fun onShow() {
        super.onShow()
        loadFeedAd()
    }

    override fun getImplLayoutId(): Int = R.layout.popup_exit_dialog

    override fun onCreate() {
        super.onCreate()

        val exitTvCancel = findViewById<ImageView>(R.id.exit_tv_cancel)
        val exitTvCancel1 = findViewById<TextView>(R.id.exit_tv_cancel1)
        val exitTvCheck = findViewById<TextView>(R.id.exit_tv_check)
        feed_container_exit_dialog = findViewById<FrameLayout>(R.id.feed_container_exit_dialog)

        // The ImageView exit_tv_cancel maps to onExit, while the TextView exit_tv_cancel1 maps to
        // cancel.
        exitTvCancel.setOnClickListener { handleExit(this) }
        exitTvCancel1.setOnClickListener { handleCancel(this) }
        exitTvCheck.setOnClickListener { handleConfirm(this) }
    }

    interface ExitListener {
        fun cancel()
        fun onExit()
        fun onConfirm()
    }

    private companion object {
        private fun handleConfirm(popup: ExitDialogPopup) {
            // dismiss runs before the listener in every handler, and still runs when no listener
            // is set.
            popup.dismiss()
            popup.listener?.onConfirm()
        }

        private fun handleCancel(popup: ExitDialogPopup) {
            popup.dismiss()
            popup.listener?.cancel()
        }

        private fun handleExit(popup: ExitDialogPopup) {
            popup.dismiss()
            popup.listener?.onExit()
        }
    }
}
