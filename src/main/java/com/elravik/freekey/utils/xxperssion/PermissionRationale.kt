/*
 * Hooks the request step of the permissions library. Shows the title as a long toast, then runs
 * the library's default request, so the results reach the callback unchanged.
 */
package com.elravik.freekey.utils.xxperssion

import android.content.Context
import android.widget.Toast
import com.hjq.permissions.IPermissionInterceptor
import com.hjq.permissions.OnPermissionCallback

/** Shows what the permission is for (title) while the system asks for it. */
class PermissionRationale(private val title: String) : IPermissionInterceptor {
    override fun launchPermissionRequest(context: Context, allPermissions: List<String>, callback: OnPermissionCallback) {
        Toast.makeText(context, title, Toast.LENGTH_LONG).show()
        super.launchPermissionRequest(context, allPermissions, callback)
    }
}
