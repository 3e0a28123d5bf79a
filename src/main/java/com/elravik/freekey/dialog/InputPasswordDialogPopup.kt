package com.elravik.freekey.dialog

import android.content.Context
import android.widget.EditText
import android.widget.TextView
import text.TextCleaner
import com.lxj.xpopup.core.CenterPopupView
import com.elravik.freekey.R

/**
 * Dialog asking the user for a password.
 */
class InputPasswordDialogPopup(context: Context) : CenterPopupView(context) {

    var listener: InputPasswordListener? = null

    override fun onDismiss() {
        super.onDismiss()
    }

    override fun getImplLayoutId(): Int = R.layout.popup_inputpassword_dialog

    override fun onCreate() {
        super.onCreate()

        val exitTvCancel1 = findViewById<TextView>(R.id.exit_tv_cancel1)
        val exitTvCheck = findViewById<TextView>(R.id.exit_tv_check)
        val inputEtPassword = findViewById<EditText>(R.id.input_et_password)

        exitTvCancel1.setOnClickListener { handleCancel(this) }
        // The EditText is read only at click time, so the text typed up to then is sent.
        exitTvCheck.setOnClickListener { handlePasswordConfirm(inputEtPassword, this) }
    }

    interface InputPasswordListener {
        fun cancel()
        fun onConfirm(password: String)
    }

    private companion object {
        private fun handlePasswordConfirm(inputEtPassword: EditText, popup: InputPasswordDialogPopup) {
            // Empty input is still normalized and forwarded. Unlike cancel, confirm does not call
            // dismiss, so the dialog stays open unless the listener closes it.
            val password = TextCleaner.normalize(inputEtPassword.text.toString()).toString()
            popup.listener?.onConfirm(password)
        }

        private fun handleCancel(popup: InputPasswordDialogPopup) {
            popup.dismiss()
            popup.listener?.cancel()
        }
    }
}
