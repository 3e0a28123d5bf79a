/*
 * The colour override affects drawing only: updateDrawState lets the parent set up the paint, then
 * replaces its colour.
 */
package ui.resources;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.TextPaint;

import com.google.android.material.resources.TextAppearance;
import com.google.android.material.resources.TextAppearanceFontCallback;

/**
 * Material's text appearance whose text colour can be replaced (Material 1.4.0 has no
 * setTextColor; its textColor field is final).
 */
public class TextStyle extends TextAppearance {
    /**
     * Null until setTextColor is called; while it is null, drawing keeps the appearance's own
     * colour.
     */
    private ColorStateList textColorOverride;

    public TextStyle(Context context, int id) {
        super(context, id);
    }

    public void setTextColor(ColorStateList textColor) {
        textColorOverride = textColor;
    }

    @Override
    public void updateDrawState(Context context, TextPaint textPaint, TextAppearanceFontCallback callback) {
        // The parent runs first so its colour is written and then overwritten; in the other order
        // the override would be lost.
        super.updateDrawState(context, textPaint, callback);
        if (textColorOverride != null) {
            // A state that matches no entry in the list falls back to the list's default colour.
            textPaint.setColor(textColorOverride.getColorForState(
                    textPaint.drawableState, textColorOverride.getDefaultColor()));
        }
    }
}
