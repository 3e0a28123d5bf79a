/*
 * Passes info and error messages to android.util.Log and drops every message while enabled is
 * false.
 */
package feedback

import android.util.Log

/**
 * description: Feedback 执行过程的日志开关
 */
object Logger {
    /**
     * Starts true, so logging is on until a caller sets it off.
     */
    var enabled: Boolean = true

    fun info(tag: String, message: String) {
        if (enabled) {
            Log.i(tag, message)
        }
    }

    fun error(tag: String, message: String) {
        if (enabled) {
            Log.e(tag, message)
        }
    }
}
