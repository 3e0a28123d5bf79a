// Stand-in for the app's feed-ad loader (com.elravik.freekey.wifiad; the ad SDK is not served): every request
// answers onError at once (rules in NoAd.kt).
package com.elravik.freekey.wifiad

import android.app.Activity
import android.content.Context
import android.widget.FrameLayout

object AdLoader {
    interface FeedAdListener {
        fun onSuccess()
        fun onError()
    }

    private var listener: FeedAdListener? = null

    fun load(context: Context, listener: FeedAdListener) { this.listener = listener }
    fun show() = answer(listener) { it.onError() }
    fun fetch() = answer(listener) { it.onError() }

    fun show(container: FrameLayout, activity: Activity) {}
    fun attach(container: FrameLayout, activity: Activity) {}
    fun fillContainer(container: FrameLayout, activity: Activity) {}
}
