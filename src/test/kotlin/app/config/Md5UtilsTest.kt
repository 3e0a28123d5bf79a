/*
 * Checks two fixed MD5 digests in lowercase hex, the second for empty input.
 */
package app.config

import org.junit.Assert.assertEquals
import org.junit.Test

class Md5UtilsTest {
    @Test
    fun lowercaseHexOfUtf8Digest() {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", Md5Utils.md5("abc"))
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", Md5Utils.md5(""))
    }
}
