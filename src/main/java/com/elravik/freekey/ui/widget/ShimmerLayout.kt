package com.elravik.freekey.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout

/** The promo card container on the result page; the page animates it itself. */
class ShimmerLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RelativeLayout(context, attrs)
