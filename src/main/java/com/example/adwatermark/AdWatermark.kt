/*
 * Overlays a text label on each activity's content frame, in the config's corner. install stores
 * the config and, only when showOnAllActivities is set, registers lifecycle callbacks. Those
 * callbacks attach a label on every activity start and forget an activity's labels when it is
 * destroyed. All attached labels are kept in one list, so updateText changes every label at once
 * and hides them all while the text is empty.
 */
package com.example.adwatermark

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import com.zalsalin.jdvda.watermark.AdWatermarkView

enum class AdWatermarkPosition(val gravity: Int) {
    TOP_LEFT(Gravity.TOP or Gravity.START),
    TOP_RIGHT(Gravity.TOP or Gravity.END),
    BOTTOM_LEFT(Gravity.BOTTOM or Gravity.START),
    /**
     * Each corner combines a vertical and a horizontal Gravity flag. START and END follow layout
     * direction, so TOP_RIGHT sits top-left in a right-to-left layout.
     */
    BOTTOM_RIGHT(Gravity.BOTTOM or Gravity.END),
}

class AdWatermarkConfig private constructor(
    val showOnAllActivities: Boolean,
    val text: String,
    val position: AdWatermarkPosition,
    val respectSystemInsets: Boolean,
) {
    /**
     * Defaults are: not on all activities, empty text, top right, insets ignored. A fresh
     * Builder's build() gives the config AdWatermark starts with.
     */
    class Builder {
        private var showOnAllActivities = false
        private var text = ""
        private var position = AdWatermarkPosition.TOP_RIGHT
        private var respectSystemInsets = false
        fun setShowOnAllActivities(show: Boolean) = apply { showOnAllActivities = show }
        fun setText(text: String) = apply { this.text = text }
        fun setPosition(position: AdWatermarkPosition) = apply { this.position = position }
        fun setRespectSystemInsets(respect: Boolean) = apply { respectSystemInsets = respect }
        fun build() = AdWatermarkConfig(showOnAllActivities, text, position, respectSystemInsets)
    }
}

/** Puts an AdWatermarkView with the current text on every activity's content while the text is set. */
object AdWatermark {
    private var config = AdWatermarkConfig.Builder().build()
    private var text = ""
    private val views = mutableListOf<AdWatermarkView>()

    fun install(application: Application, config: AdWatermarkConfig) {
        this.config = config
        text = config.text
        // Without this flag nothing is ever attached, since attach is called only from these
        // callbacks.
        if (!config.showOnAllActivities) return
        application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            // onActivityStarted runs again after each return from the background, which is why
            // attach checks for an existing label.
            override fun onActivityStarted(activity: Activity) = attach(activity)
            override fun onActivityDestroyed(activity: Activity) {
                // Drops the labels whose context is the dying activity, so the list keeps no
                // destroyed activity.
                views.removeAll { it.context === activity }
            }
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
            override fun onActivityResumed(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        })
    }

    fun updateText(text: String?) {
        this.text = text ?: ""
        // requestLayout lets a WRAP_CONTENT label resize to the new text.
        views.forEach { it.text = this.text; it.visibility = visibility(); it.requestLayout() }
    }

    private fun visibility() = if (text.isEmpty()) android.view.View.GONE else android.view.View.VISIBLE

    private fun attach(activity: Activity) {
        val content = activity.findViewById<ViewGroup>(android.R.id.content) ?: return
        // Keeps one label per content frame: a restarted activity finds its label present and adds
        // nothing.
        if (views.any { it.parent === content }) return
        val view = AdWatermarkView(activity)
        view.text = text
        view.visibility = visibility()
        // When set, the label's padding takes the system bar insets into account.
        view.fitsSystemWindows = config.respectSystemInsets
        content.addView(view, FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, config.position.gravity))
        views.add(view)
    }
}
