/*
 * Adds and removes one dynamic launcher shortcut under a fixed id, and starts the system's delete
 * request for the app's own package. registerShortcut and unregisterShortcut are linked only
 * through SHORTCUT_ID. The shortcut launches whatever intent was given when it was registered.
 */
package app.launch

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.content.pm.ShortcutInfoCompat
import androidx.core.content.pm.ShortcutManagerCompat
import androidx.core.graphics.drawable.IconCompat
import com.elravik.freekey.R

/** The "uninstall" shortcut the app publishes on its launcher icon, and the system uninstall request it leads to. */
object UninstallShortcut {
    /**
     * Because the id is always the same, a later addDynamicShortcuts call replaces the earlier
     * shortcut instead of adding a second one.
     */
    private const val SHORTCUT_ID = "uninstall_launcher"

    fun registerShortcut(context: Context, intent: Intent) {
        val info = ShortcutInfoCompat.Builder(context, SHORTCUT_ID)
            .setShortLabel(context.getString(R.string.uninstall_shortcut_label))
            .setIcon(IconCompat.createWithResource(context, R.drawable.ic_uninstall_shortcut))
            .setIntent(intent)
            .build()
        ShortcutManagerCompat.addDynamicShortcuts(context, listOf(info))
    }

    fun unregisterShortcut(context: Context) {
        ShortcutManagerCompat.removeDynamicShortcuts(context, listOf(SHORTCUT_ID))
    }

    fun uninstallApp(activity: Activity) {
        // ACTION_DELETE with a package: URI opens the system confirmation, and the app is removed
        // only if the user agrees.
        activity.startActivity(Intent(Intent.ACTION_DELETE, Uri.parse("package:" + activity.packageName)))
    }
}
