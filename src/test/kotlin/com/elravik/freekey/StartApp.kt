/*
 * Builds the launcher activity from the manifest's launch intent and idles the main looper. If the
 * launcher started another activity, it builds that one too, one hop only. It then walks the decor
 * view for shown, non-blank texts and draws the decor into a PNG under target/screenshots,
 * relative to the working directory.
 */
package com.elravik.freekey

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.elravik.freekey.utils.TestApiServer
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The app's start under Robolectric, its host here: the Application from the manifest, then the
 * LAUNCHER activity, followed to the activity it opens. Prints the visible texts of the screen it
 * reaches and writes a screenshot. The stand-in API server runs meanwhile. Run with `mvn -q test -Dtest=StartApp`; a plain `mvn test`
 * skips it (its name matches no surefire include).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StartApp {
    /**
     * The qualifiers give a 360 by 640 dp screen at xhdpi, twice the base density, so 720 by 1280
     * pixels; NATIVE graphics make draw fill real pixels.
     */
    @Test
    fun start() {
        println("Stand-in API server: ${TestApiServer.url()}")
        val app = RuntimeEnvironment.getApplication()
        // Both !! throw if the manifest declares no launcher activity.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(launch.component!!.className) as Class<out Activity>
        var activity: Activity = Robolectric.buildActivity(cls, launch).setup().get()
        println("Launcher: ${activity.javaClass.name}")
        // Idling runs the launcher's posted work, which is when it may start its next activity.
        shadowOf(Looper.getMainLooper()).idle()
        shadowOf(activity).nextStartedActivity?.let { next ->
            @Suppress("UNCHECKED_CAST")
            val nextCls = Class.forName(next.component!!.className) as Class<out Activity>
            activity = Robolectric.buildActivity(nextCls, next).setup().get()
            shadowOf(Looper.getMainLooper()).idle()
        }
        println("Screen: ${activity.javaClass.name}")
        visibleTexts(activity.window.decorView).forEach { println("  text: $it") }

        val decor = activity.window.decorView
        // createBitmap throws on a zero width or height, so the decor must already have been laid
        // out by setup.
        val bitmap = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
        decor.draw(Canvas(bitmap))
        val out = File("target/screenshots/start.png")
        out.parentFile.mkdirs()
        out.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: ${out.absolutePath}")
    }

    /**
     * isShown is false when the view or any ancestor is not visible, so hidden subtrees are
     * skipped; buttons and edit fields count because they are TextViews.
     */
    private fun visibleTexts(v: View): List<String> = when {
        !v.isShown -> emptyList()
        v is TextView -> listOf(v.text.toString()).filter { it.isNotBlank() }
        v is ViewGroup -> (0 until v.childCount).flatMap { visibleTexts(v.getChildAt(it)) }
        else -> emptyList()
    }
}
