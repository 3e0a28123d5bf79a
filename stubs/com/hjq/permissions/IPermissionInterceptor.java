// Stand-in for XXPermissions' IPermissionInterceptor (com.hjq.permissions), which no registry serves: a hook
// that runs a permission request; by default it asks Android at once.
package com.hjq.permissions;

import android.content.Context;

import java.util.List;

/**
 * Unlike the library, XXPermissions here never calls this hook.
 */
public interface IPermissionInterceptor {
    default void launchPermissionRequest(Context context, List<String> allPermissions, OnPermissionCallback callback) {
        XXPermissions.with(context).permission(allPermissions.toArray(new String[0])).request(callback);
    }
}
