/*
 * Binds each device row of a speed check, choosing by the item's type between a spinning progress
 * icon, a static done icon and a text label. Types 0 and any unlisted value spin, type 1 shows the
 * done icon, and types 3 and 4 hide the icon and show text instead.
 */
package com.elravik.freekey.ui.adapter

import android.content.Context
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.TextView
import app.callback2.ItemViewHolder
import app.callback2.SimpleListAdapter
import com.elravik.freekey.R
import com.elravik.freekey.bean.WifiSpeedBean

class WifiSpeedAdapter(context: Context, layoutId: Int, data: List<WifiSpeedBean>)
    : SimpleListAdapter<WifiSpeedBean>(context, layoutId, data) {
    override fun convert(holder: ItemViewHolder, item: WifiSpeedBean) {
        holder.setText(R.id.tv_device_name, item.name)
        val itemImageText = holder.findView(R.id.iv_device_type_text) as TextView
        val itemImage = holder.findView(R.id.iv_device_type) as ImageView
        when (item.type) {
            0 -> {
                itemImage.visibility = View.VISIBLE
                itemImage.setImageResource(R.drawable.draw_qnenwl_icon_pretend_animating_second)
                itemImageText.visibility = View.GONE
                //设置动画
                startRotateAnimation(itemImage)
            }
            1 -> {
                itemImage.visibility = View.VISIBLE
                itemImage.setImageResource(R.drawable.draw_qnenwl_icon_pretend_animate_ok_second)
                // Clearing stops any rotation this image may still carry from an earlier bind as a
                // spinning type.
                itemImage.clearAnimation()
                itemImageText.visibility = View.GONE
            }
            3 -> {
                itemImage.visibility = View.GONE
                itemImageText.visibility = View.VISIBLE
                // Type 3 shows a fixed zero label rather than a measured value.
                itemImageText.text = "0"
            }
            //进行中
            4 -> {
                itemImage.visibility = View.GONE
                itemImageText.visibility = View.VISIBLE
                itemImageText.text = "进行中"
            }
            else -> {
                itemImage.visibility = View.VISIBLE
                itemImage.setImageResource(R.drawable.draw_qnenwl_icon_pretend_animating_second)
                itemImageText.visibility = View.GONE
                startRotateAnimation(itemImage)
            }
        }
    }

    /**
     * Rotates the image around its own centre once every 2000 ms at constant speed, repeating
     * without end; fillAfter keeps the final angle if it ever stops.
     */
    fun startRotateAnimation(image: ImageView) {
        val animation = RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        animation.interpolator = LinearInterpolator()
        animation.duration = 2000
        animation.repeatCount = Animation.INFINITE
        animation.fillAfter = true
        animation.startOffset = 0
        // Attaches the animation to the view rather than calling startAnimation on it.
        image.animation = animation

    }
}
