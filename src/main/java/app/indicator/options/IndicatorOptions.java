/*
 * Mutable settings holder for an indicator: colors, style, slide mode, orientation, slider sizes,
 * spacing, position and stroke width. Fields are public and also reachable through plain getters
 * and setters with no validation, so whichever path writes last wins. AttributeParser fills it
 * from XML, and the constructor supplies defaults for sizes and colors. getCheckedWidth derives a
 * width when none has been set.
 */
package app.indicator.options;

import android.graphics.Color;

import app.util.DensityUtils;

public final class IndicatorOptions {
    public int style;
    public int normalColor;
    public int checkedColor;
    public int slideMode;
    public int orientation;
    /**
     * Spacing, style, orientation, position and stroke width start at zero unless set.
     */
    public int sliderSpacing;

    public float sliderWidth;
    public float sliderHeight;
    public float normalWidth;
    public float checkedWidth;
    public int currentPosition;
    /**
     * Only read here, through isLoop; no method sets it, so it stays false unless the public field
     * is written.
     */
    public boolean loop;
    public float strokeWidth;

    public IndicatorOptions() {
        // One 8dp size, converted to pixels, seeds slider width, slider height and normal width.
        // checkedWidth stays 0, so its getter falls back to a derived value.
        float size = DensityUtils.dpToPx(8);
        sliderWidth = size;
        sliderHeight = size;
        normalWidth = size;
        normalColor = Color.parseColor("#8C18171C");
        checkedColor = Color.parseColor("#8C6C6D72");
        slideMode = 0;
    }

    public final int getCheckedColor() {
        return this.checkedColor;
    }

    public final void setCheckedColor(int checkedColor) {
        this.checkedColor = checkedColor;
    }

    public final int getSlideMode() {
        return this.slideMode;
    }

    public final void setSlideMode(int slideMode) {
        this.slideMode = slideMode;
    }

    public final int getStyle() {
        return this.style;
    }

    public final void setStyle(int style) {
        this.style = style;
    }

    public final int getCurrentPosition() {
        return this.currentPosition;
    }

    public final void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    public final float getNormalWidth() {
        return this.normalWidth;
    }

    public final void setNormalWidth(float normalWidth) {
        this.normalWidth = normalWidth;
    }

    /**
     * Sets both dimensions at once; AttributeParser calls this with the slider diameter.
     */
    public final void setSliderSize(float w, float h) {
        this.sliderWidth = w;
        this.sliderHeight = h;
    }

    public final float getSliderWidth() {
        return this.sliderWidth;
    }

    public final void setSliderWidth(float sliderWidth) {
        this.sliderWidth = sliderWidth;
    }

    public final float getSliderHeight() {
        return this.sliderHeight;
    }

    public final void setSliderHeight(float sliderHeight) {
        this.sliderHeight = sliderHeight;
    }

    public final int getNormalColor() {
        return this.normalColor;
    }

    public final void setNormalColor(int normalColor) {
        this.normalColor = normalColor;
    }

    public final float getStrokeWidth() {
        return this.strokeWidth;
    }

    public final void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    public final boolean isLoop() {
        return this.loop;
    }

    public final int getOrientation() {
        return this.orientation;
    }

    public final void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public final float getCheckedWidth() {
        // A checkedWidth of zero or less means unset; with the default 8dp slider width this
        // returns 4dp.
        return checkedWidth > 0 ? checkedWidth : sliderWidth / 2;
    }

    public final void setCheckedWidth(float checkedWidth) {
        this.checkedWidth = checkedWidth;
    }

    public final int getSliderSpacing() {
        return this.sliderSpacing;
    }

    public final void setSliderSpacing(int sliderSpacing) {
        this.sliderSpacing = sliderSpacing;
    }

    /**
     * Same effect as setCheckedColor.
     */
    public final void resetCheckedColor(int color) {
        this.checkedColor = color;
    }

    /**
     * Overwrites both colors together.
     */
    public final void setColors(int normalColor, int checkedColor) {
        this.normalColor = normalColor;
        this.checkedColor = checkedColor;
    }
}
