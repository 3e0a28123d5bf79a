/*
 * Binds a list of WQMCheckDetailInfo entries into item_check_detail rows, showing each entry's ip
 * and using one row's FrameLayout as an ad slot. onBindViewHolder picks that row, and showAd asks
 * AdManager to load an end ad only when AppConfig.bannerEnabled is true and AppPrefs.isAdShown()
 * is false. CheckDetailAdListener then places the loaded ad into that row's container. The context
 * passed to setContext is shared by showAd and the listener, so it must be set before the ad row
 * is bound.
 */
package com.elravik.freekey.ui.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.elravik.freekey.AppConfig
import com.elravik.freekey.R
import com.elravik.freekey.bean.WQMCheckDetailInfo
import com.elravik.freekey.ui.activity.check.WQMCheckDetailActivity
import com.elravik.freekey.utils.AppPrefs
import com.elravik.freekey.wifiad.AdManager

class CheckDetailAdapter(private val data: List<WQMCheckDetailInfo>) :
    RecyclerView.Adapter<CheckDetailAdapter.CheckDetailViewHolder>() {
    private lateinit var rootView: View

    @SuppressLint("MissingInflatedId")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CheckDetailViewHolder {
        rootView = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_check_detail, parent, false)
        return CheckDetailViewHolder(rootView)
    }

    /**
     * Only one position gets the ad. With 5 items that is position 2, with 2 items position 1, and
     * with 1 item position 0.
     */
    override fun onBindViewHolder(holder: CheckDetailViewHolder, position: Int) {
        holder.ipText.text = data[position].ip
        Log.i("testing", "position=" + position + ",size=" + itemCount)
        // 广告显示在第三项；不足三项时显示在最后一项
        if ((position == 2 && itemCount >= 3) || (itemCount < 3 && position == itemCount - 1)) {
            Log.i("testing", "adving")
            showAd(holder.mineContainer)
        } else {
            // Every row that is not the ad row collapses its container, so only the chosen row
            // takes space for an ad.
            holder.mineContainer.visibility = View.GONE
        }
    }

    override fun getItemCount(): Int {
        return data.size
    }

    class CheckDetailViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val detailLayout: LinearLayout = itemView.findViewById(R.id.item_check_detail)
        var firstIcon: ImageView = itemView.findViewById(R.id.item_check_detail_img1)
        var ipText: TextView = itemView.findViewById(R.id.item_check_detail_ip)
        var secondIcon: ImageView = itemView.findViewById(R.id.item_check_detail_img2)
        /**
         * This container is the slot that CheckDetailAdListener fills when the ad loads.
         */
        var mineContainer: FrameLayout = itemView.findViewById(R.id.result_container_mine)
    }

    private fun showAd(layout: FrameLayout) {
        if (AppConfig.bannerEnabled && !AppPrefs.isAdShown()) {
            // The load result comes back through the listener, which keeps the target container
            // and this adapter so that it can reach the shared context.
            AdManager.loadEndAd(context, CheckDetailAdListener(layout, this))
            // This runs preloadAd 800 ms later on the looper of the calling thread, whether or not
            // the load succeeds.
            Handler().postDelayed({ preloadAd() }, 800)
        }
    }

    private class CheckDetailAdListener(
        private val layout: FrameLayout, private val adapter: CheckDetailAdapter
    ) : AdManager.AdListener {
        override fun onSuccess() {
            Log.e("tttt", "CommonEndActivity onSuccess")
            // The cast requires that the context given to setContext is a WQMCheckDetailActivity;
            // any other context throws ClassCastException here.
            AdManager.showEndAd(this.layout, adapter.context as WQMCheckDetailActivity)
        }

        override fun onError() {
            Log.e("tttt", "CommonEndActivity onError")
        }
    }

    /**
     * This is lateinit, so reading it before setContext has been called throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var context: Context

    fun setContext(context: Context) {
        this.context = context
    }

    companion object {
        private fun preloadAd() {
            AdManager.preload(
                ""
            )
        }
    }

}
