/*
 * OuidProvider keeps state set by init. Before init, isSupported throws; after it, on Robolectric,
 * support is false and getOuid returns an empty string.
 */
package app.ouid

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class OuidProviderTest {
    @Test
    fun throwsUntilInitThenReportsSupport() {
        val context = RuntimeEnvironment.getApplication()
        // This check has to come first, because nothing here undoes init.
        assertThrows(RuntimeException::class.java) { OuidProvider.isSupported() }
        OuidProvider.init(context)
        assertFalse(OuidProvider.isSupported())
        assertEquals("", OuidProvider.getOuid(context))
    }
}
