/*
 * Builds a header bar from a layout with a left icon, a title and a right icon, filled from the
 * chv_ XML attributes when the view is created. Both icons send their clicks through
 * HeaderIconClickListener back into onIconClick. That method passes the clicked view to the single
 * listener set by setOnIconClickListener, so callers tell the icons apart by that view.
 */
package com.elravik.freekey.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.elravik.freekey.R

class CommonHeaderView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : ConstraintLayout(context, attrs, defStyle) {

  private var leftIcon: ImageView?
  private var titleText: TextView?
  private var rightIcon: ImageView?

  private var clickListener: OnClickListener? = null

  init {
    //加载布局
    LayoutInflater.from(context).inflate(R.layout.qnwl_uily_view_common_header_net, this)
    //读取自定义属性
    val ta = context.obtainStyledAttributes(attrs, R.styleable.CommonHeaderView)
    val title = ta.getString(R.styleable.CommonHeaderView_chv_title)
    // An unset colour falls back to -0x1, which as an ARGB int is opaque white. Unset icons fall
    // back to -1, which the icon setters skip.
    val titleColor = ta.getColor(R.styleable.CommonHeaderView_chv_title_color, -0x1)
    val left = ta.getResourceId(R.styleable.CommonHeaderView_chv_left_icon, -1)
    val right = ta.getResourceId(R.styleable.CommonHeaderView_chv_right_icon, -1)
    ta.recycle()

    leftIcon = findViewById(R.id.iv_left)
    titleText = findViewById(R.id.title_ftv)
    rightIcon = findViewById(R.id.iv_right)

    setLeftIcon(left)
    setRightIcon(right)
    setTitle(title)
    setTitleColor(titleColor)
  }

  private fun setRightIcon(resId: Int) {
    // Only a positive id shows the icon and wires up its click; otherwise the layout's own
    // visibility is kept.
    if (resId > 0) {
      rightIcon?.visibility = View.VISIBLE
      rightIcon?.setImageResource(resId)
      rightIcon?.setOnClickListener(HeaderIconClickListener(this))
    }
  }

  fun setLeftIcon(resId: Int) {
    if (resId > 0) {
      leftIcon?.visibility = View.VISIBLE
      leftIcon?.setImageResource(resId)
      leftIcon?.setOnClickListener(HeaderIconClickListener(this))
    }
  }

  fun setOnIconClickListener(listener: OnClickListener) {
    this.clickListener = listener
  }

  fun setTitle(title: String?) {
    titleText?.text = title
  }

  fun setTitleColor(color: Int) {
    titleText?.setTextColor(color)
  }

  /**
   * Clicks that arrive before a listener is set are dropped.
   */
  fun onIconClick(v: View?) {
    if (clickListener != null) {
      clickListener!!.onClick(v)
    }
  }
}
