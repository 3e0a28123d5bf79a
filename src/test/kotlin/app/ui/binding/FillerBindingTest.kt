/*
 * Inflates ActivityCxggfm12Binding and checks that its textView sits directly inside the root, so
 * the binding found that view in the inflated tree.
 */
package app.ui.binding

import android.view.LayoutInflater
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class FillerBindingTest {
    @Test
    fun inflatesLinearLayoutWithItsTextView() {
        val binding = ActivityCxggfm12Binding.inflate(LayoutInflater.from(RuntimeEnvironment.getApplication()))
        assertSame(binding.root, binding.textView.parent)
    }
}
