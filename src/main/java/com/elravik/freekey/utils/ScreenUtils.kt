/*
 * Converts between px, dp and sp and reports screen size in pixels for the display behind a
 * Context. Density, scaled density, dpi and the Display object are read from the first Context
 * passed in and kept in the object's fields. Later calls reuse those cached values even if a
 * different Context is supplied. Zero or null in a field means not yet read. The size and percent
 * helpers go through getDisplay, while getWidthPixels and getHeightPixels read the given context's
 * DisplayMetrics on every call.
 */
package com.elravik.freekey.utils

import android.content.Context
import android.view.Display
import android.view.WindowManager

/**
 * 屏幕相关配置
 * */
object ScreenUtils {

    //  屏幕密度，
    //  屏幕密度 / 像素比
    private var density = 0f

    // 字体大小比例
    private var scaledDensity = 0f

    // 屏幕像素密度
    private var densityDpi = 0

    //  显示屏
    private var display: Display? = null

    /**
     *
     * 根据 px 返回 dp
     */
    fun pxToDp(px: Int, context: Context): Int {
        // Adding 0.5f before toInt() rounds to the nearest integer. With density 2.75, 100 px
        // gives 36.36 + 0.5, which truncates to 36 dp.
        return (px / getDensity(context) + 0.5f).toInt()
    }

    /**
     * 根据 dp 返回 px
     */
    fun dpToPx(dp: Int, context: Context): Int {
        // With density 2.75, 10 dp gives 27.5 + 0.5 = 28 px.
        return (dp * getDensity(context) + 0.5f).toInt()
    }

    /**
     * 根据 px 返回 sp
     */
    fun pxToSp(px: Float, context: Context): Int {
        return (px / getScaledDensity(context) + 0.5f).toInt()
    }

    /**
     * 根据 sp 返回 px
     */
    fun spToPx(sp: Float, context: Context): Int {
        // sp conversions use scaledDensity, which also includes the user's font-size setting.
        return (sp * getScaledDensity(context) + 0.5f).toInt()
    }

    /**
     * 获得显示屏的高度
     */
    fun getScreenHeight(context: Context): Int {
        val display = getDisplay(context)
        // The display is read through !!, so a null Display here throws NullPointerException.
        return display!!.height
    }

    /**
     * 获得显示屏的宽度
     */
    fun getScreenWidth(context: Context): Int {
        val display = getDisplay(context)
        return display!!.width
    }

    /**
     * @param percent   传入的比例,取值范围:0～1
     * @description 根据屏幕的百分比算出正确的像素点
     */
    fun widthPercentToPx(percent: Float, context: Context): Int {
        // The result is truncated, not rounded. A percent of 0.5 on a 1081 px wide screen gives
        // 540.
        return (percent * getScreenWidth(context)).toInt()
    }
    fun heightPercentToPx(percent: Float, context: Context): Int {
        return (percent * getScreenHeight(context)).toInt()
    }
    /**
     * 获取宽度-px
     */
    fun getWidthPixels(context: Context): Int {
        // Unlike the cached fields, this reads the current DisplayMetrics each time, so it follows
        // the context it is given.
        return context.resources.displayMetrics.widthPixels
    }

    /**
     * 获取高度-px
     */
    fun getHeightPixels(context: Context): Int {
        return context.resources.displayMetrics.heightPixels
    }

    fun getDisplay(context: Context): Display? {
        // The Display is fetched once through WindowManager and then reused for every later
        // context.
        if (display == null) {
            display = (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay
        }
        return display
    }

    fun getDensity(context: Context): Float {
        // Zero serves as the "not loaded" marker. If the metrics themselves report 0, they are
        // read again on each call.
        if (density == 0f) {
            density = context.resources.displayMetrics.density
        }
        return density
    }

    fun getScaledDensity(context: Context): Float {
        if (scaledDensity == 0f) {
            scaledDensity = context.resources.displayMetrics.scaledDensity
        }
        return scaledDensity
    }

    fun getDensityDpi(context: Context): Int {
        if (densityDpi == 0) {
            densityDpi = context.resources.displayMetrics.densityDpi
        }
        return densityDpi
    }

}
