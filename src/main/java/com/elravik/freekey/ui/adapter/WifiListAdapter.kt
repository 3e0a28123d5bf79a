/*
 * Shows Wi-Fi networks in a RecyclerView, each row with a signal icon and a connected or
 * connect-now button. Tapping a connected row only shows a toast. Tapping any other row opens a
 * password dialog; its connect button passes the name and password to handleInput, which opens
 * WifiConnectDialog, and then loads a reward ad that is shown once loaded. setContext must run
 * before any tap, because the toast and both dialogs use that context.
 */
package com.elravik.freekey.ui.adapter

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import com.elravik.freekey.AppConfig
import com.elravik.freekey.R
import com.elravik.freekey.bean.WQMWifiInfo
import com.elravik.freekey.ui.widget.WifiConnectDialog
import com.elravik.freekey.utils.ScreenUtils
import com.elravik.freekey.wifiad.RewardAdManager

/**
 * Adpter 通过适配器把数据具体的显示出来
 *      1.关联数据集里的数据
 *      2.根据数据创建View
 *      3.把View放入到Recycler中显示
 *
 *      RecyclerView 需要的形式：
 *      API -> ViewHolder -> Adapter -> LayoutManager
 *                  在把 ViewHolder 与 Adapter 连接起来
 */
class WifiListAdapter(
        private val activity: Activity,
        //数据集
        myData: List<WQMWifiInfo>
) : RecyclerView.Adapter<WifiListAdapter.WifiViewHolder>(){
    /**
     * Not set in the constructor; only setContext assigns it, and reading it before that throws.
     */
    private lateinit var context: Context
    /**
     * Holds the most recently inflated row view, and each onCreateViewHolder call overwrites it.
     */
    private lateinit var view: View
    private val wifiList = myData
    val logTag = "tttt"
    //封装View,持有项目中的各个的View引用
    class WifiViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val itemLayout:LinearLayout = itemView.findViewById(R.id.item_wifi)
        var image: ImageView = itemView.findViewById(R.id.item_wifi_img)
        var nameView: TextView = itemView.findViewById(R.id.item_wifi_name)
        var button: TextView = itemView.findViewById(R.id.item_wifi_button)
    }

    /**
     * Builds a padded single-field form in code and shows it in an AlertDialog titled with the
     * network name; cancel just dismisses it.
     */
    private fun showPasswordDialog(context: Context, title: String, function: (String, String) -> Unit) {
        val layout = LinearLayout(context)
        // 12 dp converted to pixels for the current screen density, used as padding on all four
        // sides.
        val dpPadding = ScreenUtils.dpToPx(12, context)

        layout.setPadding(dpPadding, dpPadding, dpPadding, dpPadding)
        val inputEd = EditText(context)
        layout.addView(inputEd, LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT))
        inputEd.hint = "请输入密码"
        inputEd.textSize = 16f
        AlertDialog.Builder(context)
                .setTitle("连接$title")
                .setView(layout)
                .setPositiveButton("连接") { _, _ ->
                    function(title, inputEd.text.toString())
                    // The ad load starts right after handleInput has shown the connect dialog,
                    // whatever password was typed.
                    loadRewardAd()
                }
                .setNegativeButton("取消", null)
                .create()
                .show()
    }

    //加载广告
    private fun loadRewardAd(){
        AppConfig.channelName = "正在连接WiFi"
        RewardAdManager.setListener(object : RewardAdManager.RewardAdListener {
            override fun onEarnRewards() {
            }

            override fun onLoadError() {
                Log.e(logTag, "wifiadapter jl function onLoadError")
            }

            override fun onLoadSuccess() {
                Log.e(logTag, "wifiadapter jl function onLoadSuccess")
                // Only a successful load shows the ad; the error and close callbacks just log, and
                // earning a reward does nothing here.
                RewardAdManager.showAd(activity)
            }

            override fun onShowError() {
                Log.e(logTag, "wifiadapter jl function onShowError")
            }

            override fun showVideoClosed() {
                Log.e(logTag, "wifiadapter jl function showVideoClosed")
            }
        }, activity)
        RewardAdManager.loadAd()
    }

    private fun handleInput(title: String, password: String) {
        // Uses the context from setContext, not the Activity passed to the constructor.
        val dialog = WifiConnectDialog(this.context, title, password)
        dialog.show()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WifiViewHolder {
        view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_wifi, parent, false)
        return WifiViewHolder(view)
    }

    // 有多少条数据
    override fun getItemCount(): Int {
        return wifiList.size
    }

    //把数据设置到子项布局上
    override fun onBindViewHolder(holder: WifiViewHolder, position: Int) {


        holder.nameView.text = wifiList[position].name
        val level = wifiList[position].level
        // Levels 0 to 3 pick the matching signal drawable; any other value sets no image on this
        // row.
        if (level == 0) {
            holder.image.setImageResource(R.drawable.signal_level0)
        } else if (level == 1) {
            holder.image.setImageResource(R.drawable.signal_level1)
        } else if (level == 2) {
            holder.image.setImageResource(R.drawable.signal_level2)
        } else if (level == 3) {
            holder.image.setImageResource(R.drawable.signal_level3)
        }

        if(wifiList[position].isConnected){
            holder.button.text = "已连接"
            holder.button.setBackgroundResource(R.drawable.round_button_thickblue)
        }else{
            holder.button.text = "立即连接"
            holder.button.setBackgroundResource(R.drawable.round_button_green)
        }

        // 设置子项点击事件
        holder.itemLayout.setOnClickListener {
            // Reads the connection state at tap time from the list entry at the position captured
            // when the row was bound.
            val isCon = wifiList[position].isConnected
            if(isCon){
                Toast.makeText(context, "Wi-Fi已连接", Toast.LENGTH_SHORT).show()
            }else{
                showPasswordDialog(context, wifiList[position].name, this::handleInput)
            }
        }
    }
    /**
     * Must be called before the first row tap, because the toast and both dialogs use the lateinit
     * context.
     */
    fun setContext(context: Context) {
        this.context = context
    }
}
