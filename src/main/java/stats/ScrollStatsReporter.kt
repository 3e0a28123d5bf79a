/*
 * report writes one info line under the ScrollStats tag on each call.
 */
package stats

import android.util.Log

/** Records that the reader began scrolling a page (logged; there is no stats backend here). */
object ScrollStatsReporter {
    fun report() {
        Log.i("ScrollStats", "page scroll started")
    }
}
