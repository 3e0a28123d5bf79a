/*
 * Checks every AppConfig.PermissionType permission against the application stored by init. init
 * must run first, because reading the unset lateinit throws UninitializedPropertyAccessException.
 */
package com.elravik.freekey.utils

import android.app.Application
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import com.elravik.freekey.AppConfig

/** Whether the app holds every permission it asks for (AppConfig.PermissionType). */
object PermissionUtils {
    private lateinit var application: Application

    fun init(application: Application) {
        this.application = application
    }

    fun hasAllPermissions(): Boolean = AppConfig.PermissionType.values().all {
        ContextCompat.checkSelfPermission(application, it.permission) == PackageManager.PERMISSION_GRANTED
    }
}
