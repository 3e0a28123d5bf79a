/*
 * Asks the user to grant location access in a dialog with no title that cannot be cancelled, so
 * only its two buttons close it. Each button dismisses the dialog first. The grant button then
 * opens the permission settings for ACCESS_FINE_LOCATION through XXPermissions, and the cancel
 * button shows a short toast.
 */
package com.elravik.freekey.ui.widget

import com.hjq.permissions.XXPermissions
import android.Manifest
import android.app.Dialog
import android.content.Context
import android.view.View
import android.view.Window
import android.widget.TextView
import android.widget.Toast
import com.elravik.freekey.R

class PermissionDialog(context: Context) : Dialog(context) {

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.request_permission_dialog)
        setCancelable(false)

        findViewById<TextView>(R.id.pop_permission_set).setOnClickListener { v: View? ->
            onGrantClick(
                this,
                context,
                v
            )
        }
        findViewById<TextView>(R.id.pop_permission_cancel).setOnClickListener { v: View? ->
            onCancelClick(
                this,
                context,
                v
            )
        }
    }

    companion object {
        private fun onGrantClick(dialog: PermissionDialog, context: Context, src: View?) {
            // Dismissing before going to the settings screen means the dialog is no longer showing
            // when the user comes back.
            dialog.dismiss()
            XXPermissions.startPermissionActivity(context, Manifest.permission.ACCESS_FINE_LOCATION)
        }

        private fun onCancelClick(dialog: PermissionDialog, context: Context, src: View?) {
            dialog.dismiss()
            Toast.makeText(context, "未开启权限，相关功能暂时无法使用", Toast.LENGTH_SHORT).show()
        }
    }
}
