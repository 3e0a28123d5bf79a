/*
 * Contract for drawing an indicator on a Canvas and measuring it from measure specs.
 */
package app.drawing;

import android.graphics.Canvas;

public interface IndicatorDrawer {
    void drawIndicator(Canvas canvas);

    BaseDrawer.MeasureResult onMeasure(int widthMeasureSpec, int heightMeasureSpec);
}
