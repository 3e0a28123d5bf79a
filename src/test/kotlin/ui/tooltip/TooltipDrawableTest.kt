/*
 * Robolectric tests for TooltipDrawable in package ui.tooltip, drawn with native graphics under a
 * Material light theme. The first test checks the intrinsic width formula. It then draws the
 * tooltip into a bitmap of that size and looks for the fill color inside the left padding and the
 * text color somewhere. The second test checks the x offset that calculateXOffset returns when the
 * tooltip would reach past the window's right edge.
 */
package ui.tooltip

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.view.ContextThemeWrapper
import com.google.android.material.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class TooltipDrawableTest {
    /**
     * The Material theme wrapper provides the theme the tooltip's style resources resolve against.
     */
    private val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_MaterialComponents_Light)

    @Test
    fun drawsItsTextInItsShape() {
        val tooltip = TooltipDrawable.create(context, null, 0, TooltipDrawable.defaultStyleRes)
        tooltip.setText("MMMM")
        val width = tooltip.intrinsicWidth
        // Width is the larger of twice the padding plus the text width, and minWidth.
        assertEquals(maxOf((2 * tooltip.padding + tooltip.calculateTextWidth()).toInt(), tooltip.minWidth), width)
        // Height is at least twice the padding, so the sampled middle row exists.
        val height = maxOf(tooltip.intrinsicHeight, 2 * tooltip.padding)
        tooltip.setBounds(0, 0, width, height)
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        // The tooltip is drawn against this window frame.
        tooltip.windowFrame.set(-100, -100, 1000, 1000) // an anchor's window frame that fits the tooltip
        tooltip.draw(Canvas(bitmap))

        val fill = tooltip.fillColor!!.defaultColor
        val text = tooltip.textDrawableHelper.textPaint.color
        val pixels = IntArray(width * height).also { bitmap.getPixels(it, 0, width, 0, 0, width, height) }
        // Half the padding from the left edge, on the middle row, lies inside the shape but before
        // the text. Only the fill color should be there.
        assertEquals(fill, bitmap.getPixel(tooltip.padding / 2, height / 2))
        // Masking with 0xFFFFFF drops the alpha byte, so only the RGB of each pixel is compared
        // with the text color.
        assertTrue(pixels.any { it and 0xFFFFFF == text and 0xFFFFFF })
    }

    @Test
    fun shiftsLeftWhenTheWindowEndsBeforeIt() {
        val tooltip = TooltipDrawable.create(context, null, 0, TooltipDrawable.defaultStyleRes)
        tooltip.windowFrame.set(Rect(0, 0, 1000, 500))
        tooltip.setBounds(0, 0, 200, 40)
        tooltip.anchorX = 850
        tooltip.layoutMargin = 16
        // The expected value matches 1000 - 200 - 850 - 16: window right edge minus bounds right,
        // anchor x and layout margin. That gives -66.
        assertEquals(-66f, tooltip.calculateXOffset(), 0f)
    }
}
