/*
 * A 3-4-5 case for maxCornerDistance, and lerp a quarter of the way: 10 + 0.25·10 = 12.5.
 */
package app.geometry

import org.junit.Assert.assertEquals
import org.junit.Test

class GeometryUtilsTest {
    @Test
    fun farthestCornerAndLerp() {
        assertEquals(5f, GeometryUtils.maxCornerDistance(0f, 0f, 0f, 0f, 3f, 4f), 1e-4f)
        assertEquals(12.5f, GeometryUtils.lerp(10f, 20f, 0.25f), 1e-4f)
    }
}
