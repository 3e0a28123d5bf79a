/*
 * Reads indicator attributes into IndicatorOptions and checks the sizes derived from them.
 */
package app.indicator.options

import com.zhpan.indicator.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AttributeParserTest {
    @Test
    fun radiusGivesSideOfTwiceItAndEnumsAreRead() {
        // A 5px radius becomes a 10 by 10 slider, twice the radius each way, and the dash enum
        // reads as 2.
        val attrs = Robolectric.buildAttributeSet()
            .addAttribute(R.attr.vpi_slider_radius, "5px")
            .addAttribute(R.attr.vpi_style, "dash")
            .build()
        val options = IndicatorOptions()
        AttributeParser.readAttributes(RuntimeEnvironment.getApplication(), attrs, options)
        assertEquals(10f, options.sliderWidth, 0f)
        assertEquals(10f, options.sliderHeight, 0f)
        assertEquals(2, options.style)
    }

    @Test
    fun checkedWidthFallsBackToHalfTheSliderWidth() {
        val options = IndicatorOptions()
        // Before setCheckedWidth is called, the checked width is half of sliderWidth; an explicit
        // 3 then replaces it.
        assertEquals(options.sliderWidth / 2, options.getCheckedWidth(), 0f)
        options.setCheckedWidth(3f)
        assertEquals(3f, options.getCheckedWidth(), 0f)
    }
}
