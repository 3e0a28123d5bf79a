/*
 * Checks that suppress(cause, exception) records exception on cause, leaving it as the only entry
 * in cause.suppressed.
 */
package app.util

import org.junit.Assert.assertArrayEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

// Under Robolectric: on the plain JVM, reading android.os.Build breaks that class for later tests.
@RunWith(RobolectricTestRunner::class)
class SafeCauseHandlerTest {
    @Test
    fun suppressAddsExceptionToCause() {
        val cause = IllegalStateException("cause")
        val exception = RuntimeException("later")
        // An empty anonymous subclass is enough to call suppress.
        object : SafeCauseHandler() {}.suppress(cause, exception)
        assertArrayEquals(arrayOf<Throwable>(exception), cause.suppressed)
    }
}
