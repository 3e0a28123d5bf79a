package permission

/** The permission library's callback: onGranted(permissions, all) / onDenied(permissions, doNotAskAgain). */
typealias PermissionCallback = com.hjq.permissions.OnPermissionCallback
