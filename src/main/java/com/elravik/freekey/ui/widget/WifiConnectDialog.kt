/*
 * Shows a connection progress dialog for the given network title that cannot be cancelled,
 * revealing its steps on a fixed timer rather than in response to any connection result. Three
 * callbacks are posted to the main looper when the dialog is built. At 1000 ms the first row is
 * updated and the second row shown; at 2000 ms the second row is updated and the third row and the
 * animation are shown; at 3000 ms the third row is set to "final" and the animation hidden. Only
 * the back image closes the dialog.
 */
package com.elravik.freekey.ui.widget

import android.app.Dialog
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.elravik.freekey.R

class WifiConnectDialog(hostContext: Context, title: String, input: String) : Dialog(hostContext) {
    private val title: String

    /**
     * Kept only for getInput; the dialog itself does not display it.
     */
    private val input: String

    private val hostContext: Context

    init {
        this.title = title
        this.input = input
        this.hostContext = hostContext

        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_wifi_connect)
        setCancelable(false)

        findViewById<ImageView>(R.id.dialog_wifi_connect_back).setOnClickListener { v: View? ->
            onBackClick(
                this,
                v
            )
        }
        val viewTitle = findViewById<TextView>(R.id.dialog_wifi_connect_title)
        val viewDo1 = findViewById<TextView>(R.id.dialog_wifi_connect_do1)
        val viewDo2 = findViewById<TextView>(R.id.dialog_wifi_connect_do2)
        val viewDo3 = findViewById<TextView>(R.id.dialog_wifi_connect_do3)
        val viewDo4 =
            findViewById<LottieAnimationView>(R.id.dialog_wifi_connect_do4)

        Log.i("testing", title)
        viewTitle.text = "连接：$title"
        // The delays are counted from construction, not from show(), so a dialog shown later
        // starts further along in the sequence.
        Handler(Looper.getMainLooper()).postDelayed({ showInitDone(viewDo1, viewDo2) }, 1000)
        Handler(Looper.getMainLooper()).postDelayed(
            { showNetworkChecked(viewDo2, viewDo3, viewDo4) },
            2000
        )
        Handler(Looper.getMainLooper()).postDelayed({ showFinalStep(viewDo3, viewDo4) }, 3000)
    }

    fun getTitle(): String {
        return title
    }

    fun getInput(): String {
        return input
    }

    fun getHostContext(): Context {
        return hostContext
    }

    companion object {
        private fun showInitDone(viewDo1: TextView, viewDo2: TextView) {
            viewDo1.text = "初始化完成"
            viewDo2.visibility = View.VISIBLE
        }

        private fun showNetworkChecked(
            viewDo2: TextView,
            viewDo3: TextView,
            viewDo4: LottieAnimationView
        ) {
            viewDo2.text = "已检测联网环境"
            viewDo3.visibility = View.VISIBLE
            viewDo4.visibility = View.VISIBLE
        }

        private fun showFinalStep(viewDo3: TextView, viewDo4: LottieAnimationView) {
            viewDo3.text = "final"
            // INVISIBLE, unlike GONE, keeps the animation's space so the rows do not shift.
            viewDo4.visibility = View.INVISIBLE
        }

        private fun onBackClick(dialog: WifiConnectDialog, viewSrc: View?) {
            dialog.dismiss()
        }
    }
}
