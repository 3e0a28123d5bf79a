package com.elravik.freekey.ui.activity

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout

import androidx.annotation.RequiresApi
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.elravik.freekey.R
import com.elravik.freekey.base.BaseActivity
import com.elravik.freekey.bean.VideoTestSpeedBean
import com.elravik.freekey.ui.adapter.VideoSpeedAdapter
import com.elravik.freekey.utils.ActivityNavigator

import java.util.Random

import app.callback2.IndexedCallback

@SuppressLint("NonConstantResourceId")
class VideoTestSpeedActivity : BaseActivity(), IndexedCallback<VideoTestSpeedBean> {

    private var speedAdapter: VideoSpeedAdapter? = null

    private val TAG = "VideoTestSpeedActivity"

    private var speedItems: MutableList<VideoTestSpeedBean> = ArrayList()

    companion object {
        fun start(context: Context) {
            ActivityNavigator.startActivity(context, VideoTestSpeedActivity::class.java, false, null)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_video_test_speed
    }

    override fun onResult(position: Int, data: VideoTestSpeedBean) {
        val speed = Random().nextInt(30) + Random().nextInt(30) + 20
        speedItems[position].title = speed.toString() + "ms"
        speedAdapter?.updateItems(speedItems)
        speedAdapter?.notifyDataSetChanged()
    }

    private fun onCloseClicked(view: View) {
        finish()
    }

    @RequiresApi(Build.VERSION_CODES.N)
    override fun initView(view: View, bundle: Bundle?) {
        val recyclerView = findViewById<RecyclerView>(R.id.recycler_view)
        findViewById<LinearLayout>(R.id.toolbar_close_ll).setOnClickListener { onCloseClicked(it) }
        val item1 = VideoTestSpeedBean(1)
        item1.imageId = R.drawable.draw_qnenwl_aqy
        item1.name = "爱奇艺"
        item1.title = "--ms"
        speedItems.add(item1)

        val item2 = VideoTestSpeedBean(2)
        item2.imageId = R.drawable.draw_qnenwl_baisoushiping
        item2.name = "百搜视频"
        item2.title = "--ms"
        speedItems.add(item2)

        val item3 = VideoTestSpeedBean(3)
        item3.imageId = R.drawable.draw_qnenwl_bilibili
        item3.name = "哔哩哔哩"
        item3.title = "--ms"
        speedItems.add(item3)

        val item4 = VideoTestSpeedBean(4)
        item4.imageId = R.drawable.draw_qnenwl_changba
        item4.name = "唱吧"
        item4.title = "--ms"
        speedItems.add(item4)

        val item5 = VideoTestSpeedBean(5)
        item5.imageId = R.drawable.draw_qnenwl_damai
        item5.name = "大麦"
        item5.title = "--ms"
        speedItems.add(item5)

        val item6 = VideoTestSpeedBean(6)
        item6.imageId = R.drawable.draw_qnenwl_huya
        item6.name = "虎牙"
        item6.title = "--ms"
        speedItems.add(item6)

        val item7 = VideoTestSpeedBean(7)
        item7.imageId = R.drawable.draw_qnenwl_mangguotv
        item7.name = "芒果TV"
        item7.title = "--ms"
        speedItems.add(item7)

        val item8 = VideoTestSpeedBean(8)
        item8.imageId = R.drawable.draw_qnenwl_mikushiping
        item8.name = "咪咕视频"
        item8.title = "--ms"
        speedItems.add(item8)

        val item9 = VideoTestSpeedBean(9)
        item9.imageId = R.drawable.ppshiping
        item9.name = "PP视频"
        item9.title = "--ms"
        speedItems.add(item9)

        val item10 = VideoTestSpeedBean(10)
        item10.imageId = R.drawable.draw_qnenwl_renrenshiping
        item10.name = "人人视频"
        item10.title = "--ms"
        speedItems.add(item10)

        val item11 = VideoTestSpeedBean(11)
        item11.imageId = R.drawable.draw_qnenwl_xiguashiping
        item11.name = "西瓜视频"
        item11.title = "--ms"
        speedItems.add(item11)

        val item12 = VideoTestSpeedBean(12)
        item12.imageId = R.drawable.draw_qnenwl_yk
        item12.name = "优酷视频"
        item12.title = "--ms"
        speedItems.add(item12)

        recyclerView.layoutManager = GridLayoutManager(this, 3)
        speedAdapter = VideoSpeedAdapter(this, R.layout.qnwl_uily_item_video_test_speed, speedItems)
        recyclerView.adapter = speedAdapter
        speedAdapter?.setListener(this)
    }

    fun getTag(): String {
        return TAG
    }

    fun setAdapter(adapter: VideoSpeedAdapter?) {
        speedAdapter = adapter
    }

    fun getAdapter(): VideoSpeedAdapter? {
        return speedAdapter
    }
}
