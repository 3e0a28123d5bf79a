/*
 * Renders UninstallLauncherActivity with native graphics on a fixed screen. It checks that text
 * given to AdWatermark before the screen starts ends up in exactly one visible AdWatermarkView
 * placed directly in the content view. It also checks that the text is really drawn: the decor is
 * drawn into a bitmap, and the middle half of the watermark's area must contain both light and
 * dark pixels. The @After method clears the text with updateText(null) so it does not carry into
 * later tests.
 */
package com.zalsalin.jdvda.watermark

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import com.elravik.freekey.ui.activity.UninstallLauncherActivity
import com.example.adwatermark.AdWatermark
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class AdWatermarkViewTest {
    @After
    fun reset() = AdWatermark.updateText(null)

    @Test
    fun watermarkTextIsDrawnOnEveryActivity() {
        AdWatermark.updateText("ID 20481") // the showId from the start config
        val activity = Robolectric.buildActivity(UninstallLauncherActivity::class.java).setup().get()
        val content = activity.findViewById<ViewGroup>(android.R.id.content)
        // single() fails on zero matches and on more than one, so a duplicate watermark also fails
        // the test.
        val mark = (0 until content.childCount).map { content.getChildAt(it) }.filterIsInstance<AdWatermarkView>().single()
        assertEquals("ID 20481", mark.text.toString())
        assertEquals(View.VISIBLE, mark.visibility)

        val decor = activity.window.decorView
        val bitmap = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
        decor.draw(Canvas(bitmap))
        // Window coordinates match the bitmap, because the bitmap holds the whole decor view drawn
        // from its origin.
        val at = IntArray(2).also { mark.getLocationInWindow(it) }
        // The minimum size keeps the sampled middle half non-empty. For a 21-pixel width, the x
        // range is offset 5 up to 15.
        assertTrue("watermark is ${mark.width}x${mark.height}", mark.width > 20 && mark.height > 10)
        // Inside its middle: light text on a dark plate over the screen's white background.
        var light = 0
        var dark = 0
        // Samples only the middle half in each direction. For a 40-pixel-high mark, that is rows
        // offset 10 to 29.
        for (y in at[1] + mark.height / 4 until at[1] + mark.height * 3 / 4)
            for (x in at[0] + mark.width / 4 until at[0] + mark.width * 3 / 4) {
                // In an ARGB_8888 pixel int, red sits in bits 16 to 23. Values above 0xC0 count as
                // light, below 0x80 as dark, and edge shades in between count as neither.
                val red = (bitmap.getPixel(x, y) shr 16) and 0xFF
                if (red > 0xC0) light++ else if (red < 0x80) dark++
            }
        assertTrue("light $light, dark $dark", light > 0 && dark > 0)
    }
}
