/*
 * nullToEmpty maps null to an empty string and returns other text unchanged.
 */
package app.config

import org.junit.Assert.assertEquals
import org.junit.Test

class StringUtilsTest {
    @Test
    fun nullBecomesEmpty() {
        assertEquals("", StringUtils.nullToEmpty(null))
        assertEquals("a", StringUtils.nullToEmpty("a"))
    }
}
