/*
 * Reads the indicator's XML attributes into an IndicatorOptions, using fixed defaults for any
 * attribute that is not set.
 */
package app.indicator.options;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;

import com.zhpan.indicator.R;

import app.util.DensityUtils;

public abstract class AttributeParser {

    public static void readAttributes(Context context, AttributeSet attrs,
            IndicatorOptions options) {
        // Without an attribute set, the options keep whatever values they already hold.
        if (attrs == null) return;
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.IndicatorView);
        int slideMode = ta.getInt(R.styleable.IndicatorView_vpi_slide_mode, 0);
        int style = ta.getInt(R.styleable.IndicatorView_vpi_style, 0);
        int checkedColor = ta.getColor(R.styleable.IndicatorView_vpi_slider_checked_color, Color.parseColor("#6C6D72"));
        int normalColor = ta.getColor(R.styleable.IndicatorView_vpi_slider_normal_color, Color.parseColor("#8C18171C"));
        int orientation = ta.getInt(R.styleable.IndicatorView_vpi_orientation, 0);

        // The radius defaults to 8dp converted to pixels, and the slider is sized from it below.
        float radius = ta.getDimension(R.styleable.IndicatorView_vpi_slider_radius, DensityUtils.dpToPx(8));

        options.setCheckedColor(checkedColor);
        options.setNormalColor(normalColor);
        options.setOrientation(orientation);
        options.setStyle(style);
        options.setSlideMode(slideMode);
        // Width and height are both the diameter, so the default 8dp radius gives a 16dp square
        // slider.
        options.setSliderSize(radius * 2, radius * 2);
        // Recycle only after all reads, because the TypedArray cannot be used afterwards.
        ta.recycle();
    }

}
