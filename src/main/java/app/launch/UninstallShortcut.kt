package app.launch

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.content.pm.ShortcutInfoCompat
import androidx.core.content.pm.ShortcutManagerCompat
import androidx.core.graphics.drawable.IconCompat
import com.elravik.freekey.R

/** The pinned "uninstall" shortcut and the system uninstall request it leads to. */
object UninstallShortcut {
    private const val SHORTCUT_ID = "uninstall_launcher"

    fun registerShortcut(context: Context, intent: Intent) {
        if (!ShortcutManagerCompat.isRequestPinShortcutSupported(context)) return
        val info = ShortcutInfoCompat.Builder(context, SHORTCUT_ID)
            .setShortLabel(context.getString(R.string.uninstall_shortcut_label))
            .setIcon(IconCompat.createWithResource(context, R.drawable.ic_uninstall_shortcut))
            .setIntent(intent)
            .build()
        ShortcutManagerCompat.requestPinShortcut(context, info, null)
    }

    fun unregisterShortcut(context: Context) {
        ShortcutManagerCompat.disableShortcuts(context, listOf(SHORTCUT_ID), null)
    }

    fun uninstallApp(activity: Activity) {
        activity.startActivity(Intent(Intent.ACTION_DELETE, Uri.parse("package:" + activity.packageName)))
    }
}
