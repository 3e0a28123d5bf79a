/*
 * Combines environment checks from other utilities into two boolean answers. isBlocked needs every
 * check to pass, while isNotBlocked looks only at the proxy check.
 */
package com.elravik.freekey.utils

import android.content.Context

/**
 * @description 设备综合检测
 */
object DeviceUtil {
    fun isBlocked(context: Context): Boolean {
        // True only when the app comes from a trusted source and no emulator, root, sandbox or
        // proxy is detected. The && chain stops at the first check that fails.
        return AppInfoUtil.isFromTrustedSource(context) &&
                !EmulatorDetector.isEmulator(context) &&
                !RootChecker.isRooted() &&
                !AppInfoUtil.isSandboxed(context)&&!ProxyChecker.isProxied(context)
    }

    fun isNotBlocked(context: Context):Boolean{
        return !ProxyChecker.isProxied(context)
    }
}
