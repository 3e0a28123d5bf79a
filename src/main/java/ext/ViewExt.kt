/*
 * Each call keeps its own last-accepted time, captured by the listener it installs.
 */
package ext

import android.os.SystemClock
import android.view.View

/** Click listener that ignores taps arriving within 500 ms of the last one it accepted. */
fun View.setDebouncedClickListener(block: (View) -> Unit) {
    var last = -500L // so the first tap always counts, however soon after boot
    setOnClickListener {
        val now = SystemClock.elapsedRealtime()
        // For taps at 1000, 1300 and 1500 ms, the second is dropped (300 < 500) and the third
        // runs.
        if (now - last >= 500) {
            last = now
            block(it)
        }
    }
}
