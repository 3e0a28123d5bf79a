/*
 * Pins getReverseFraction: arguments (10, 0, 10) give 1, and (2.5, 0, 10) give 0.25.
 */
package app.carousel

import org.junit.Assert.assertEquals
import org.junit.Test

class CarouselStrategyTest {
    @Test
    fun reverseFractionRunsFromStartToEnd() {
        assertEquals(1f, CarouselStrategy.getReverseFraction(10f, 0f, 10f), 0f)
        assertEquals(0.25f, CarouselStrategy.getReverseFraction(2.5f, 0f, 10f), 1e-6f)
    }
}
