/*
 * Drives a banner of header cards, one per entry in checks, where each Boolean chooses between a
 * card's "off" and "on" look. onBindView maps positions 0 to 3 to a WQMMainHeaderOffInfo or
 * WQMMainHeaderOnInfo entry; any other position falls back to the first entry. The off look shows
 * tips with a highlighted range, a mark and a Lottie animation. The on look shows a fixed
 * drawable, a blue background and a restyled button. markChecked changes the shared checks list,
 * and button clicks are forwarded to the listener set with setOnItemButtonClickListener.
 * setContext must be called before binding, because the highlight color and the button animation
 * read that context.
 */
package com.elravik.freekey.ui.adapter

import android.animation.AnimatorInflater
import android.annotation.SuppressLint
import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView

import com.airbnb.lottie.LottieAnimationView
import com.elravik.freekey.R
import com.elravik.freekey.bean.WQMMainHeaderOffInfo
import com.elravik.freekey.bean.WQMMainHeaderOnInfo
import com.youth.banner.adapter.BannerAdapter

class HeaderBannerAdapter(private val checks: MutableList<Boolean>) :
    BannerAdapter<Boolean, HeaderBannerAdapter.HeaderViewHolder>(checks) {
    private lateinit var rootView: View
    /**
     * While this stays null, button clicks do nothing because of the safe call in onButtonClick.
     */
    private var listener: OnItemButtonClickListener? = null

    @SuppressLint("MissingInflatedId")
    override fun onCreateHolder(parent: ViewGroup, viewType: Int): HeaderViewHolder {
        rootView = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_main_top, parent, false)
        return HeaderViewHolder(rootView)
    }

    fun interface OnItemButtonClickListener {
        fun onItemButtonClick(view: View, position: Int)
    }

    fun setOnItemButtonClickListener(listener: OnItemButtonClickListener) {
        this.listener = listener
    }

    /**
     * The on/off state comes from checks[position] rather than from the data argument.
     */
    override fun onBindView(holder: HeaderViewHolder, data: Boolean, position: Int, size: Int) {
        if (!checks[position]) {
            val info = when (position) {
                0 -> WQMMainHeaderOffInfo.IMPROVE_OFF
                1 -> WQMMainHeaderOffInfo.PROTECT_OFF
                2 -> WQMMainHeaderOffInfo.GUARD_OFF
                3 -> WQMMainHeaderOffInfo.FAST_OFF
                else -> WQMMainHeaderOffInfo.IMPROVE_OFF
            }
            val spannableString = SpannableString(info.tips)
            val boldStart = info.tipsBoldStart
            var boldEnd = -1
            // A tipsBoldStart of -1 means no highlighted range; the tips are then shown plain.
            if (boldStart != -1) {
                // For example, with tipsBoldStart 3 and tipsBoldEnd 7, characters 3 to 6 turn
                // default_yellow. Because of EXCLUSIVE_INCLUSIVE, text inserted at index 7 would
                // also take the color, while text inserted at index 3 would not.
                boldEnd = info.tipsBoldEnd
                spannableString.setSpan(
                    ForegroundColorSpan(context.resources.getColor(R.color.default_yellow)),
                    boldStart,
                    boldEnd,
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE
                )
            }
            holder.tipsText.text = spannableString
            holder.buttonText.text = info.button
            holder.markText.text = info.mark

            holder.lottieOff.visibility = View.VISIBLE
            // The assets folder is changed only when the info names one; otherwise the view keeps
            // its current folder setting.
            if (info.lottieFolder != null) {
                holder.lottieOff.setImageAssetsFolder(info.lottieFolder)
            }
            holder.lottieOff.setAnimation(info.lottieJson)
            // Showing lottieOff and hiding lottieOn keeps exactly one of the two views visible in
            // the off state.
            holder.lottieOn.visibility = View.GONE

        } else {
            holder.lottieOn.visibility = View.VISIBLE
            holder.lottieOff.visibility = View.GONE
            // Each of positions 0 to 3 has its own static drawable for the on state.
            when (position) {
                0 -> {
                    holder.lottieOn.setImageResource(R.drawable.header_signal)
                }
                1 -> {
                    holder.lottieOn.setImageResource(R.drawable.header_check)
                }
                2 -> {
                    holder.lottieOn.setImageResource(R.drawable.header_guard)
                }
                3 -> {
                    holder.lottieOn.setImageResource(R.drawable.header_fast)
                }
            }

            val info = when (position) {
                0 -> WQMMainHeaderOnInfo.IMPROVE_ON
                1 -> WQMMainHeaderOnInfo.PROJECT_ON
                2 -> WQMMainHeaderOnInfo.GUARD_ON
                3 -> WQMMainHeaderOnInfo.FAST_ON
                else -> WQMMainHeaderOnInfo.IMPROVE_ON
            }
            // The on state replaces the card background with the blue gradient and gives the
            // button blue text on a translucent white background.
            holder.headerLayout.background = ResourcesCompat.getDrawable(
                rootView.resources,
                R.drawable.gradient_background_blue, null
            )
            holder.tipsText.text = info.tips
            holder.buttonText.text = info.button
            holder.buttonText.setTextColor(
                ResourcesCompat.getColor(
                    rootView.resources,
                    R.color.default_blue,
                    null
                )
            )
            holder.buttonText.setBackgroundResource(R.drawable.round_button_alpha_white)
            holder.markText.visibility = View.GONE

            // In the on state the finger animation is hidden along with the mark.
            holder.fingerLottie.visibility = View.GONE
        }
        // 为按钮添加缩放动画
        val animator = AnimatorInflater.loadAnimator(context, R.animator.scale_animator)
        // The scale animator is inflated from the context set through setContext and started on
        // the button every time a card is bound.
        animator.setTarget(holder.buttonText)
        animator.start()

        // Each bind sets a new click listener that captures this bind's position, replacing the
        // holder's earlier one.
        holder.buttonText.setOnClickListener { view ->
            onButtonClick(holder, position, view)
        }
    }

    /**
     * Only the list changes here, so the card shows its on look the next time it is bound. A
     * position outside checks throws IndexOutOfBoundsException.
     */
    fun markChecked(position: Int) {
        checks[position] = true
    }

    private fun onButtonClick(holder: HeaderViewHolder, position: Int, view: View) {
        // The listener receives the card's headerLayout, not the clicked button, together with the
        // position.
        listener?.onItemButtonClick(holder.headerLayout, position)
    }

    /**
     * This is lateinit, so onBindView fails if setContext has not been called first.
     */
    private lateinit var context: Context

    fun setContext(context: Context) {
        this.context = context
    }

    class HeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val headerLayout: ConstraintLayout = itemView.findViewById(R.id.main_header)
        val tipsText: TextView = itemView.findViewById(R.id.main_header_tips)
        val buttonText: TextView = itemView.findViewById(R.id.main_header_button)
        val markText: TextView = itemView.findViewById(R.id.main_header_mark)
        val lottieContainer: LinearLayout = itemView.findViewById(R.id.main_header_lottie)
        val lottieOff: LottieAnimationView = itemView.findViewById(R.id.main_header_lottie_off)
        val lottieOn: ImageView = itemView.findViewById(R.id.main_header_lottie_on)

        /**
         * fingerLottie is hidden when a card is shown in its on state.
         */
        val fingerLottie: LottieAnimationView = itemView.findViewById(R.id.main_header_finger_lottie)
    }
}
