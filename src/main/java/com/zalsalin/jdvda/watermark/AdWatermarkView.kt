/*
 * Draws a rounded-rectangle label sized to fit its text, with colours, text size, padding and
 * corner radius taken from a WatermarkStyle. onMeasure measures the text into textBounds, and
 * onDraw reuses those bounds for the baseline, so drawing depends on an earlier measure pass.
 * Setting style updates the paints at once.
 */
package com.zalsalin.jdvda.watermark

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.util.TypedValue
import android.view.View

import kotlin.math.ceil
import kotlin.math.max

import watermark.WatermarkStyle

internal class AdWatermarkView(context: Context) : View(context) {
    private val textBounds = Rect()
    private val backgroundRect = RectF()
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val backgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    var text: CharSequence = ""
    var style: WatermarkStyle = WatermarkStyle.default()
        set(value) {
            field = value
            applyStyle()
        }

    init {
        // It takes no input focus and is skipped by accessibility services.
        isClickable = false
        isFocusable = false
        importantForAccessibility = IMPORTANT_FOR_ACCESSIBILITY_NO
        applyStyle()
    }

    private fun applyStyle() {
        textPaint.color = style.textColor
        // The size is in sp, so the text follows the system font scale.
        textPaint.textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, style.textSizeSp, resources.displayMetrics)
        backgroundPaint.color = style.backgroundColor
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val radius = dpToPx(style.cornerRadiusDp)
        // The background fills the whole view, which onMeasure sized to the text plus padding.
        backgroundRect.set(0f, 0f, width.toFloat(), height.toFloat())
        canvas.drawRoundRect(backgroundRect, radius, radius, backgroundPaint)
        // textBounds.top is negative, so subtracting it puts the tallest glyph at the top padding;
        // e.g. 8px padding and top -20 give baseline 28.
        val baseline = dpToPx(style.verticalPaddingDp) - textBounds.top
        canvas.drawText(
            text.toString(),
            dpToPx(style.horizontalPaddingDp),
            baseline,
            textPaint,
        )
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val value = text.toString()
        textPaint.getTextBounds(value, 0, value.length, textBounds)
        val horizontalPadding = dpToPx(style.horizontalPaddingDp)
        val verticalPadding = dpToPx(style.verticalPaddingDp)
        // The width uses the advance width from measureText; e.g. 50px of text with 12px padding
        // on each side gives 74.
        val width = ceil(
            textPaint.measureText(value) + horizontalPadding * 2,
        ).toInt()
        val height = ceil(textBounds.height() + verticalPadding * 2).toInt()
        // Empty text still yields at least 1x1 px.
        setMeasuredDimension(max(width, 1), max(height, 1))
    }

    private fun dpToPx(dp: Float): Float =
        TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dp,
            resources.displayMetrics,
        )
}
