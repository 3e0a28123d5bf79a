/*
 * Draws a ring-shaped progress indicator: a full background circle plus a clockwise arc that
 * starts at twelve o'clock. The XML constructor reads the colors, stroke width, radius and maximum
 * from attributes. Each measure pass then rebuilds both paints and clamps the requested radius to
 * fit the measured size. onDraw only reads this state. Only setProgress requests a redraw, and the
 * other setters take effect at the next measure or draw.
 */
package com.elravik.freekey.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.elravik.freekey.R;

public class CircleProgressBar extends View {

    private int backgroundColor;
    private int progressColor;
    private int progressWidth;
    private int maxProgress;
    private int progress;
    private int radius_px;
    // The radius asked for; radius_px is this radius clamped to the view at each measure.
    private int configuredRadius_px;
    private Paint backgroundPaint = new Paint();
    private Paint progressPaint = new Paint();
    /**
     * Rounds to the nearest pixel: 10 dp at density 2.75 gives 27.5 + 0.5, which truncates to 28
     * px.
     */
    public int dp2px(Context context, int dpVal) {
        return (int) (dpVal * context.getResources().getDisplayMetrics().density + 0.5f);
    }
    public CircleProgressBar(Context context) {
        this(context, null);
    }

    public CircleProgressBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgressBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // When there are no XML attributes, every field keeps its Java default, so the colors,
        // width, radius and maximum are all 0.
        if (attrs == null) {
            return;
        }
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.CircleProgressBar);
        backgroundColor = typedArray.getColor(R.styleable.CircleProgressBar_backgroundColor,0xff000000);
        progressColor = typedArray.getColor(R.styleable.CircleProgressBar_progressColor,0xffffffff);
        // These fallbacks are raw pixels, not dp: a 10 px stroke and a 100 px radius.
        progressWidth = typedArray.getDimensionPixelSize(R.styleable.CircleProgressBar_progressWidth, 10);
        radius_px = typedArray.getDimensionPixelSize(R.styleable.CircleProgressBar_radius, 100);
        configuredRadius_px = radius_px;
        maxProgress = typedArray.getInt(R.styleable.CircleProgressBar_maxProgress, 100);
    }

    //尺寸初始化后才调用
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The paints and the clamped radius are refreshed on every measure pass, because the clamp
        // needs the measured size.
        initPaints();
    }

    @Override
    public void onDraw(Canvas canvas) {
        drawBackground(canvas);
        drawProgress(canvas);
    }

    //设置背景色
    @Override
    public void setBackgroundColor(int color) {
        // Only stores the value and does not call the View implementation, so the view's own
        // background is untouched. The color reaches the ring at the next measure pass.
        backgroundColor = color;
    }

    //设置当前进度
    public void setProgress(int progress) {
        // Values above the maximum are clamped, but negative values pass through unchanged.
        // postInvalidate lets this be called from any thread.
        if (progress > maxProgress) {
            progress = maxProgress;
        }
        this.progress = progress;
        postInvalidate();
    }

    private void initPaints() {
        //设置半径和中心点
        setRadius_px(configuredRadius_px);

        //画笔初始化，背景画笔
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setColor(backgroundColor);
        // A stroke is centered on the circle's path, so half of progressWidth lies inside
        // radius_px and half lies outside it.
        backgroundPaint.setStrokeWidth(progressWidth);
        backgroundPaint.setStyle(Paint.Style.STROKE);

        //进度画笔
        progressPaint.setAntiAlias(true);
        progressPaint.setColor(progressColor);
        progressPaint.setStrokeWidth(progressWidth);
        progressPaint.setStyle(Paint.Style.STROKE);
        // Only the progress arc gets round caps. The background is a closed circle and has no ends
        // to cap.
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    //绘制背景
    private void drawBackground(Canvas canvas) {
        // Integer division puts the center on a whole pixel, so a width of 301 gives 150.
        canvas.drawCircle(getMeasuredWidth()/2, getMeasuredHeight()/2, radius_px, backgroundPaint);
    }


    //绘制进度
    private void drawProgress(Canvas canvas) {
        int centerX = getMeasuredWidth()/2;
        int centerY = getMeasuredHeight()/2;
        RectF rectF = new RectF(centerX - radius_px,
                centerY - radius_px,
                centerX + radius_px,
                centerY + radius_px);
        // Scales progress linearly to degrees: 25 of a maximum of 100 gives 90°.
        float sweepAngle = progress * 360.0f / maxProgress;

        // In Android's angles, 0° is three o'clock and angles grow clockwise, so 270° is twelve
        // o'clock. Passing false draws an open arc rather than a pie wedge.
        canvas.drawArc(rectF, 270, sweepAngle, false, progressPaint);
    }

    private void drawText(Canvas canvas) {
        Paint.FontMetrics fm = new Paint.FontMetrics();
        int centerY = getMeasuredHeight() / 2;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public int getMaxProgress() {
        return maxProgress;
    }

    public int getProgress() {
        return progress;
    }

    public int getProgressColor() {
        return progressColor;
    }

    public int getProgressWidth() {
        return progressWidth;
    }

    public int getRadius_px() {
        return radius_px;
    }

    /**
     * This setter and the two below only store the value and trigger no redraw. Color and width
     * reach the paints at the next measure pass, and the new maximum is used at the next draw
     * without re-clamping the current progress.
     */
    public void setProgressColor(int progressColor) {
        this.progressColor = progressColor;
    }

    public void setProgressWidth(int progressWidth) {
        this.progressWidth = progressWidth;
    }

    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
    }

    /**
     * Records the request so the next measure pass can clamp it again against a new size. For
     * example, asking for 100 in a 150×120 view gives 60.
     */
    public void setRadius_px(int radius_px) {
        configuredRadius_px = radius_px;
        int min_wh;
        // Picks the smaller measured side; the circle fits in half of it. Before measuring, both
        // sides are 0, so any positive radius becomes 0.
        if (getMeasuredHeight() > getMeasuredWidth()) {
            min_wh = getMeasuredWidth();
        } else {
            min_wh = getMeasuredHeight();
        }
        if (radius_px > min_wh / 2) {
            this.radius_px = min_wh / 2;
        } else {
            this.radius_px = radius_px;
        }
    }
}
