/*
 * Binds each help question to a list row, styling the row by whether that question is marked
 * selected and then showing its name.
 */
package com.elravik.freekey.ui.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.elravik.freekey.R
import com.elravik.freekey.bean.WQMHelpQuestionBean
import app.callback2.ItemViewHolder
import app.callback2.SimpleListAdapter

class HelpQuestionAdapter(context: Context, layoutId: Int, data: List<WQMHelpQuestionBean>)
    : SimpleListAdapter<WQMHelpQuestionBean>(context, layoutId, data) {

    @SuppressLint("SuspiciousIndentation")
    override fun convert(holder: ItemViewHolder, data: WQMHelpQuestionBean) {
        val itemView = holder.findView(R.id.contact_item_cl_frame) as ConstraintLayout
        val textView = holder.findView(R.id.contact_tv_question) as TextView
        // Both branches set the background and the text colour, so a row's look depends only on
        // this question's isSelected flag; for example, a selected question gets the blue frame
        // and blue text.
        if(data.isSelected){
            itemView.setBackgroundResource(R.drawable.bg_radius_12_blue_while_contact)
            textView.setTextColor(ContextCompat.getColor(context, R.color.color_blue))
        }else{
            itemView.setBackgroundResource(R.drawable.bg_radius_12_grey_while)
            textView.setTextColor(ContextCompat.getColor(context, R.color.colorA9A9A9))
        }
        textView.text = data.name
    }

}
