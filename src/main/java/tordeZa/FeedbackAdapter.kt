/*
 * Shows customer feedback records in a RecyclerView. Each row is inflated through view binding,
 * and the holder keeps the four TextViews it needs. bindFeedback casts each record to
 * CustomerResult and fills in a coloured status, a category label, the content and the creation
 * time, which formatTime renders as text.
 */
package tordeZa

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.zalsalin.customer.bean.CustomerResult

import app.databinding.CustomerCenterItemBinding

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Every element of records must be a CustomerResult, or the cast in bindFeedback throws.
 */
class FeedbackAdapter(val mContext: Context, val records: List<*>) :
    androidx.recyclerview.widget.RecyclerView.Adapter<androidx.recyclerview.widget.RecyclerView.ViewHolder>() {
    /**
     * Overwritten on every onCreateViewHolder call, so it only refers to the most recently
     * inflated row; binding uses the holder's own views instead.
     */
    lateinit var binding: CustomerCenterItemBinding

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): FeedbackViewHolder {
        binding = CustomerCenterItemBinding.inflate(
            LayoutInflater.from(
                parent.context
            ), parent, false
        )
        return FeedbackViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return records.size
    }


    /**
     * 绑定一条反馈
     */
    fun bindFeedback(holder: FeedbackViewHolder, position: Int) {

        /**
         * 0=待处理，
         * 其他=已处理
         */
        val feedback = records[position] as CustomerResult
        val status = feedback.status
        // A null status, or any value other than 0, is shown as handled. Only 0 is shown as
        // pending.
        if (status != null && status.toInt() == 0) {
            holder.dealView.setText("待处理")
            // Orange marks pending items; the handled branch below uses blue.
            holder.dealView.setTextColor(Color.parseColor("#FFAA41"))
        } else {
            holder.dealView.setText("已处理")
            holder.dealView.setTextColor(Color.parseColor("#1C97FF"))
        }

        val id = feedback.issuesId
        // Only issuesId 20 is labelled an ad complaint. A null id or any other value, such as 3,
        // falls through to product feedback.
        if (id == null || id.toLong() != 20L)
            holder.type.setText("产品反馈")
        else
            holder.type.setText("广告投诉");

        //反馈内容
        holder.contentView.setText("反馈内容：" + feedback.content)

        //反馈时间
        holder.timeView.setText("反馈时间：" + formatTime(feedback.createTime!!))

    }

    override fun onBindViewHolder(
        holder: androidx.recyclerview.widget.RecyclerView.ViewHolder,
        position: Int
    ) {
        // The cast holds because every holder comes from onCreateViewHolder above.
        bindFeedback(holder as FeedbackViewHolder, position)
    }

    /**
     * The TextViews are read from the binding once per holder, so rebinding a recycled row needs
     * no view lookups.
     */
    class FeedbackViewHolder(binding: CustomerCenterItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        val contentView: TextView = binding.itemContent
        val timeView: TextView = binding.itemTime
        val dealView: TextView = binding.itemDeal
        val type: TextView = binding.itemType
    }

    /**
     * The timestamp is taken as milliseconds since the epoch and formatted in the device's default
     * time zone and locale. For example, 0 becomes 1970-01-01 00:00:00 in UTC.
     */
    fun formatTime(timestamp: Long): String {
        // A fresh formatter is created on each call, so no formatter instance is shared between
        // calls.
        val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
        val date = Date(timestamp)
        return dateFormat.format(date)
    }
}
