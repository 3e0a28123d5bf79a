/*
 * DialogFragment base that builds a themed, full-width dialog from a subclass layout and tracks
 * whether it is showing. showDialog sets a flag and adds the fragment. onCreateDialog sizes the
 * window and calls initDialog, and onStart passes the content view to onContentReady. onDismiss
 * clears the flag and runs an optional dismiss callback.
 */
package com.elravik.freekey.base

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager

import androidx.annotation.LayoutRes
import androidx.annotation.StyleRes
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity

import com.elravik.freekey.R

abstract class RootDialog : DialogFragment() {

    /**
     * This is set as soon as showDialog is called, before the dialog exists, so isShowing is
     * already true in that gap. It is cleared in onDismiss, or when the show throws.
     */
    private var showRequested = false
    private var dismissCallback: Runnable? = null


    @LayoutRes
    abstract fun getLayoutId(): Int
    abstract fun getGravity(): Int
    abstract fun onContentReady(contentView: View)
    abstract fun initDialog(dialog: Dialog)

    fun dismissWithCallback(dismissCallback: Runnable) {
        this.dismissCallback = dismissCallback
        // The callback is stored first so that onDismiss runs it for this dismissal.
        dismissAllowingStateLoss()
    }

    fun setDismissCallback(dismissCallback: Runnable?): RootDialog {
        this.dismissCallback = dismissCallback
        return this
    }

    fun isShowing(): Boolean {
        if (showRequested) {
            return true
        }
        val dialog = dialog
        return dialog != null && dialog.isShowing
    }

    override fun dismiss() {
        try {
            // Dismissal goes through dismissAllowingStateLoss so it does not fail after state is
            // saved; any other exceptions are printed.
            super.dismissAllowingStateLoss()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    @StyleRes
    open fun getThemeResId(): Int {
        return R.style.dialog_style
    }

    /**
     * Repeat calls are ignored until the dialog is dismissed or its show throws. The fragment
     * tag is the class's canonical name.
     */
    fun showDialog(activity: FragmentActivity) {
        if (showRequested) {
            return
        }
        showRequested = true
        val manager = activity.supportFragmentManager
        val tag = this.javaClass.canonicalName
        try {
            show(manager, tag)
        } catch (e: Exception) {
            showRequested = false
        }

    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = Dialog(requireContext(), getThemeResId())
        dialog.setContentView(getLayoutId())
        dialog.setCancelable(true)
        dialog.setCanceledOnTouchOutside(true)
        val window = dialog.window
        if (window != null) {
            val attributes = window.attributes
            attributes.width = ViewGroup.LayoutParams.MATCH_PARENT
            // Width always fills the parent; height defaults to WRAP_CONTENT through getHeight,
            // and gravity comes from the subclass.
            attributes.height = getHeight()
            attributes.gravity = getGravity()
            window.attributes = attributes
        }
        // Called after the window attributes are set, so a subclass can still change them here.
        initDialog(dialog)
        return dialog
    }

    open fun getHeight(): Int {
        return ViewGroup.LayoutParams.WRAP_CONTENT
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        showRequested = false
        if (dismissCallback != null) {
            // The callback is not cleared after it runs, so it fires again on later dismissals of
            // this instance.
            dismissCallback!!.run()
        }
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog ?: return
        val window = dialog.window ?: return
        val decorView = window.decorView
        // The first child of the content frame is the inflated layout. This runs on every onStart,
        // so onContentReady may be called more than once.
        val contentView: View = (decorView.findViewById<View>(android.R.id.content) as ViewGroup).getChildAt(0)
        onContentReady(contentView)
    }
}
