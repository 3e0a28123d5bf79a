/*
 * Checks the offsets SpacingItemDecoration gives an item: 6 on left, right and bottom, and none on
 * top.
 */
package app.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SpacingItemDecorationTest {
    @Test
    fun spacingOnLeftRightAndBottomOnly() {
        val context = RuntimeEnvironment.getApplication()
        val item = View(context).apply { layoutParams = RecyclerView.LayoutParams(10, 10) }
        // Starting at 1 on every side shows that each side is overwritten, top included, rather
        // than added to.
        val out = Rect(1, 1, 1, 1)
        SpacingItemDecoration(6).getItemOffsets(out, item, RecyclerView(context), RecyclerView.State())
        assertEquals(Rect(6, 0, 6, 6), out)
    }
}
