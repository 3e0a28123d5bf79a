/*
 * Draws a 270° speed gauge: a gray track and a colored arc that both start at 135° and run
 * clockwise, inside a view forced square. Speed maps linearly onto the arc, capped at full scale.
 * animateTo moves sweepAngle from its current value toward the target with a ValueAnimator. The
 * update listener stores each frame's angle, reports it as a fraction and redraws. The end
 * listener signals when the run completes.
 */
package com.elravik.freekey.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.elravik.freekey.R;
import com.elravik.freekey.utils.DpUtils;

public class CircleProgressView extends View {

    /**
     * The field initializer runs after the View constructor has stored the context, so
     * getContext() already works here.
     */
    public final int strokeWidth = DpUtils.dp2px(getContext(), 6.0f);
    public Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Built by initRect during onMeasure, so onDraw depends on a measure pass having run first.
     */
    public RectF arcRect;
    /**
     * Current arc length in degrees, from 0 to 270. The animator overwrites it on every frame.
     */
    public float sweepAngle;
    private ValueAnimator valueAnimator;

    public CircleProgressView(Context context) {
        this(context, null);
    }

    public CircleProgressView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaints(attrs);
    }

    private void initPaints(AttributeSet attrs) {

        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setColor(ContextCompat.getColor(getContext(), R.color.color1dc276));
        progressPaint.setStyle(Paint.Style.STROKE);

        backgroundPaint.setStrokeCap(Paint.Cap.ROUND);
        backgroundPaint.setStrokeWidth(strokeWidth);
        backgroundPaint.setColor(0xFFD1D9E0);
        backgroundPaint.setStyle(Paint.Style.STROKE);

        // 满量程 20971520（20M）对应 270 度
        sweepAngle = (int) (speed / 20971520f * 270);
        // During construction speed is still 0, so the arc starts empty. The min caps anything
        // beyond full scale at 270.
        sweepAngle = (float) Math.min(270, sweepAngle);
    }

    private void initRect() {
        int margin = strokeWidth / 2;
        // Insets by half the stroke so the ring is not clipped. Both the right and bottom edges
        // use the width, which matches the square size set in onMeasure.
        arcRect = new RectF(margin, margin, getMeasuredWidth() - margin, getMeasuredWidth() - margin);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The track runs from 135° (lower left) clockwise over the top to 45° (lower right),
        // leaving a gap at the bottom. The progress arc overlays it from the same start.
        canvas.drawArc(arcRect, 135, 270, false, backgroundPaint);
        canvas.drawArc(arcRect, 135, sweepAngle, false, progressPaint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Height copies the width spec's size, so the view stays square whatever height the layout
        // offers.
        int height = width;
        setMeasuredDimension(width, height);
        initRect();
    }

    /**
     * Last speed requested through animateTo.
     */
    public long speed;

    public void setSpeed(long speed) {
        animateTo(speed, null);
    }

    public void animateTo(long speed, final ProgressListener listener) {
        this.speed = speed;
        // The animation starts from the arc's current angle, which may be partway through an
        // earlier run, so a new target continues from where the arc is drawn.
        float lastSweep = sweepAngle;
        // Half of full scale, 10485760, gives 135°, and anything at or beyond full scale gives
        // 270°.
        float targetSweepAngle = (float) Math.min(270, speed / 20971520f * 270.0f);
        // A run still playing is dropped with its listeners, so only the new one moves the arc.
        if (valueAnimator != null) {
            valueAnimator.removeAllListeners();
            valueAnimator.cancel();
        }
        valueAnimator = ValueAnimator.ofFloat(lastSweep, targetSweepAngle);
        // value ends up as the sign of speed. A zero speed gets a 450 ms accelerate-only run down
        // to its target, and any other speed gets 300 ms with easing in and out.
        int value = Long.compare(speed, 0);
        if (value > 0) {
            value = 1;
        } else if (value < 0) {
            value = -1;
        } else {
            value = 0;
        }
        valueAnimator.setDuration(value == 0 ? 450 : 300);
        valueAnimator.setInterpolator(value == 0 ? new AccelerateInterpolator() : new AccelerateDecelerateInterpolator());
        valueAnimator.addUpdateListener(new ProgressUpdateListener(listener));
        valueAnimator.addListener(new AnimationEndListener(listener));
        valueAnimator.start();
    }

    public class ProgressUpdateListener implements ValueAnimator.AnimatorUpdateListener {

        public final ProgressListener listener;

        public ProgressUpdateListener(ProgressListener listener) {
            this.listener = listener;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            // The fraction is taken of the full 270° track, so 135° reports 0.5.
            sweepAngle = (Float) animation.getAnimatedValue();
            float value = sweepAngle / 270;
            if (listener != null) {
                listener.onProgress(value);
            }
            postInvalidate();
        }
    }

    /**
     * Animator fires onAnimationEnd after cancel too. Because animateTo removes listeners before
     * cancelling, onFinished reaches the caller only when a run finishes on its own.
     */
    public class AnimationEndListener extends AnimatorListenerAdapter {

        public final ProgressListener listener;

        public AnimationEndListener(ProgressListener listener) {
            this.listener = listener;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            if (listener != null) {
                listener.onFinished();
            }
        }
    }

    /**
     * onProgress receives the arc as a 0–1 fraction of the track on each frame, and onFinished
     * runs once when the animation completes.
     */
    public interface ProgressListener {

        void onProgress(float progress);

        void onFinished();
    }
}
