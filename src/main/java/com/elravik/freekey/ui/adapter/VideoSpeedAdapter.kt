/*
 * Fills each row of a speed list from its bean: the icon from imageId, the name label from name
 * and the speed label from title.
 */
package com.elravik.freekey.ui.adapter

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import app.callback2.ItemViewHolder
import app.callback2.SimpleListAdapter
import com.elravik.freekey.R
import com.elravik.freekey.bean.VideoTestSpeedBean

class VideoSpeedAdapter(context: Context, layoutId: Int, data: List<VideoTestSpeedBean>)
    : SimpleListAdapter<VideoTestSpeedBean>(context, layoutId, data) {

    override fun convert(holder: ItemViewHolder, data: VideoTestSpeedBean) {
        val imageView = holder.findView(R.id.iv_icon) as ImageView
        val name = holder.findView(R.id.tv_name) as TextView
        val speed = holder.findView(R.id.tv_speed) as TextView

        imageView.setImageResource(data.imageId)
        name.setText(data.name)
        // The speed label shows the bean's title field; no separate speed value is read here.
        speed.setText(data.title)
    }
}
