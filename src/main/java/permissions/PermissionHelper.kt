/*
 * Both aliases name the permission package's types, so either import works.
 */
package permissions

/** The same helper as permission.PermissionHelper. */
typealias PermissionHelper = permission.PermissionHelper
typealias PermissionCallback = com.hjq.permissions.OnPermissionCallback
