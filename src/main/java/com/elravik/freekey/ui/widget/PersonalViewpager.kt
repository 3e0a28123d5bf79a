package com.elravik.freekey.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.viewpager.widget.ViewPager

class PersonalViewpager : ViewPager {
    private var canScroll = true

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        // While canScroll is true, the pager takes a touch only when it turns into a swipe. While it
        // is false, none is intercepted.
        return canScroll && super.onInterceptTouchEvent(ev)
    }

    // Measures every page unbounded and uses the tallest one as the exact height
    public override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var height = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            // Measured with the pager's width and an unbounded height, so each page reports its
            // natural height.
            child.measure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
            val h = child.measuredHeight
            if (h > height) height = h
        }
        // With no children the height is 0. Padding is not added.
        val heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY)
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    fun setCanScroll(canScroll: Boolean) {
        this.canScroll = canScroll
    }
}
