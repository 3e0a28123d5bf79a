/*
 * Records one throwable as suppressed inside another. It calls the platform addSuppressed when the
 * SDK level is KitKat or newer, or unknown, and otherwise defers to the SuppressedAdder base. The
 * SDK level is read once, by reflection, in AndroidVersion's initializer.
 */
package app.util

import android.os.Build

import java.lang.reflect.Field

/**
 * SDK 版本不低于 API 19 或版本未知时，通过 Throwable.addSuppressed 挂起异常
 */
abstract class SafeCauseHandler : ThrowableSupport.SuppressedAdder() {
    /**
     * SDK 版本未知或不低于 [sdkVersion] 时返回 true
     */
    fun isSdkAtLeast(sdkVersion: Int): Boolean {
        val sdkInt = AndroidVersion.sdkInt
        // An unknown level counts as new enough, so addSuppressed is tried.
        return sdkInt == null || sdkInt >= sdkVersion
    }

    override fun suppress(cause: Throwable, exception: Throwable) {
        if (isSdkAtLeast(Build.VERSION_CODES.KITKAT)) {
            cause.addSuppressed(exception)
            return
        }
        super.suppress(cause, exception)
    }

    object AndroidVersion {
        /**
         * `android.os.Build.VERSION#SDK_INT` 字段的值；字段不存在或值不大于 0 时为 null。
         */
        @JvmField
        val sdkInt: Int?

        init {
            var sdkIntValue: Int? = null
            try {
                // Reflection means a missing class or field lands in the catch instead of failing
                // to link.
                val buildClass: Class<*> = Class.forName("android.os.Build\$VERSION")
                val sdkIntField: Field = buildClass.getField("SDK_INT")
                val value = sdkIntField[null]
                if (value is Int) {
                    sdkIntValue = value
                }
            } catch (ignored: Throwable) {
                // 读取失败时保持为 null
            }
            // Non-positive readings such as 0 or -1 become null and are treated as unknown.
            sdkInt = if (sdkIntValue == null || sdkIntValue <= 0) null else sdkIntValue
        }
    }
}
