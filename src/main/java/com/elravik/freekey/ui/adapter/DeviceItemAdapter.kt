/*
 * Shows a list of WQMDeviceItem entries with a SimpleListAdapter. The constructor passes the
 * context, layout id and data to the superclass. For each item, convert writes its deviceName,
 * turned into a string, into tv_device_name.
 */
package com.elravik.freekey.ui.adapter

import android.content.Context
import app.callback2.ItemViewHolder
import app.callback2.SimpleListAdapter

import com.elravik.freekey.R
import com.elravik.freekey.bean.WQMDeviceItem

class DeviceItemAdapter : SimpleListAdapter<WQMDeviceItem> {
    //  构造函数
    constructor(context: Context, layoutId: Int, data: List<WQMDeviceItem>) : super(
        context,
        layoutId,
        data
    )

    override fun convert(holder: ItemViewHolder, data: WQMDeviceItem) {
        holder.setText(R.id.tv_device_name, data.deviceName.toString())
    }
}
