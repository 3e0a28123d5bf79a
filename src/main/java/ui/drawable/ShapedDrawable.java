/*
 * A public constructor over MaterialShapeDrawable's styled one, which reads the shape appearance
 * from attrs, the default style attribute and the default style resource.
 */
package ui.drawable;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.shape.MaterialShapeDrawable;

/**
 * Material's shape drawable, built from a style.
 */
public class ShapedDrawable extends MaterialShapeDrawable {
    public ShapedDrawable(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
