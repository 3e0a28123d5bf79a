/*
 * Reads styled attributes for Java callers. Text appearances become TextStyle, so their colour can
 * be replaced later, and colour lists come from MaterialResources.
 */
package ui.resources;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;

import com.google.android.material.resources.MaterialResources;

public abstract class StyledResources {
    /** The text appearance the attribute at index names, or null when it names none. */
    public static TextStyle getTextStyle(Context context, TypedArray attributes, int index) {
        if (attributes.hasValue(index)) {
            int resourceId = attributes.getResourceId(index, 0);
            // An attribute that holds a plain value rather than a reference gives id 0, which is
            // also treated as none.
            if (resourceId != 0) {
                return new TextStyle(context, resourceId);
            }
        }
        return null;
    }

    public static ColorStateList getColorStateList(Context context, TypedArray attributes, int index) {
        return MaterialResources.getColorStateList(context, attributes, index);
    }
}
