/*
 * Collects permission names on a builder. request then hands them either to XXPermissions or, when
 * an interceptor was set, to that interceptor's launchPermissionRequest. Each with or request call
 * gives a fresh builder, so nothing carries over between requests.
 */
package permission

import android.content.Context
import com.hjq.permissions.IPermissionInterceptor
import com.hjq.permissions.XXPermissions

/**
 * The app's one permission helper over XXPermissions, under both shapes its callers use:
 * `with(ctx).permission(p).interceptor(i).request(cb)` and `request(ctx).permission(p).callback(cb)`
 * (permissions.PermissionHelper is the same class).
 */
class PermissionHelper private constructor(private val context: Context) {
    private val permissions = ArrayList<String>()
    private var interceptor: IPermissionInterceptor? = null

    /**
     * Names are appended in call order and duplicates are kept; both builder calls return this for
     * chaining.
     */
    fun permission(vararg names: String) = apply { permissions.addAll(names) }

    fun interceptor(interceptor: IPermissionInterceptor) = apply { this.interceptor = interceptor }

    fun request(callback: PermissionCallback) {
        // The local copy lets Kotlin smart-cast the mutable property to non-null.
        val i = interceptor
        if (i == null) XXPermissions.with(context).permission(*permissions.toTypedArray()).request(callback)
        else i.launchPermissionRequest(context, permissions, callback)
    }

    fun callback(callback: PermissionCallback) = request(callback)

    companion object {
        @JvmStatic fun with(context: Context) = PermissionHelper(context)
        @JvmStatic fun request(context: Context) = PermissionHelper(context)
        // Both checks ask XXPermissions directly, with no builder involved.
        @JvmStatic fun isGranted(context: Context, vararg names: String) = XXPermissions.isGranted(context, *names)
        @JvmStatic fun hasPermission(context: Context, vararg names: String) = XXPermissions.isGranted(context, *names)
    }
}
