/*
 * Both heights come from the platform's own dimen resources, looked up by name at run time, in
 * pixels.
 */
package statusbar

import android.content.Context

/** Heights of the system bars, for screens that draw under them. */
object StatusBarHelper {
    @JvmStatic fun getStatusBarHeight(context: Context): Int = dimen(context, "status_bar_height")

    @JvmStatic fun getNavigationBarHeight(context: Context): Int = dimen(context, "navigation_bar_height")

    private fun dimen(context: Context, name: String): Int {
        val id = context.resources.getIdentifier(name, "dimen", "android")
        // getIdentifier gives 0 for an unknown name, so the height falls back to 0.
        return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
    }
}
