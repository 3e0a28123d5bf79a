/*
 * Converts dp to pixels using the system's display density.
 */
package app.util;

import android.content.res.Resources;

public abstract class DensityUtils {
    /** dp in pixels at the display's density, rounded. */
    public static int dpToPx(float dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: 10 dp at density 2.75 gives
        // 27.5 + 0.5, which truncates to 28.
        return (int) (0.5f + dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
