/*
 * Static pass-throughs to MaterialColors for Java callers. compositeColors layers the overlay on
 * the background by the overlay's alpha. A fully opaque overlay gives the overlay itself; a fully
 * transparent one gives the background.
 */
package ui.color;

import android.content.Context;

import com.google.android.material.color.MaterialColors;

public abstract class ThemeColors {
    /** The theme's colour for the attribute; throws naming errorViewName when the theme lacks it. */
    public static int resolveColor(Context context, int colorAttributeResId, String errorViewName) {
        return MaterialColors.getColor(context, colorAttributeResId, errorViewName);
    }

    /** overlayColor composited over backgroundColor. */
    public static int compositeColors(int backgroundColor, int overlayColor) {
        return MaterialColors.layer(backgroundColor, overlayColor);
    }
}
