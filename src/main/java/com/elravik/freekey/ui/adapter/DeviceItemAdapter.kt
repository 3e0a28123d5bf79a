package com.elravik.freekey.ui.adapter

import android.content.Context

import com.elravik.freekey.R
import com.elravik.freekey.bean.WQMDeviceItem

class DeviceItemAdapter : CommonAdapter.CommonViewHolder<WQMDeviceItem> {
    //  构造函数
    constructor(context: Context, layoutId: Int, data: List<WQMDeviceItem>) : super(
        context,
        layoutId,
        data
    )

    /**
     * Only deviceName is bound. Other item fields are not shown.
     */
    override fun convert(holder: CommonAdapter.CommonHolder, data: WQMDeviceItem) {
        holder.setText(R.id.tv_device_name, data.deviceName)
    }
}
