/*
 * Owns one CircleProgressView, added as its only child at construction, and runs it through a list
 * of samples by chaining animations. The finish of each animateTo starts the next sample. The
 * animating flag covers the whole chain and is reset only when the last sample finishes.
 */
package com.elravik.freekey.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/** Speed gauge: a CircleProgressView stepped through a list of byte-per-second samples. */
class WifiSpeedLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {
    private val progressView = CircleProgressView(context).also { addView(it) }
    private var animating = false

    /** Plays [samples] one after another; calls made while a run is playing are dropped. */
    fun animateSamples(samples: List<Long>, listener: CircleProgressView.ProgressListener?) {
        // An empty list returns before the flag is set, so the gauge stays free for the next call.
        if (animating || samples.isEmpty()) return
        animating = true
        step(samples, 0, listener)
    }

    private fun step(samples: List<Long>, index: Int, listener: CircleProgressView.ProgressListener?) {
        progressView.animateTo(samples[index], object : CircleProgressView.ProgressListener {
            override fun onProgress(progress: Float) {
                listener?.onProgress(progress)
            }

            override fun onFinished() {
                // Example: for three samples the chain runs indices 0, 1 and 2. onProgress reaches
                // the caller on every step, but onFinished reaches it only once, after index 2,
                // when the flag is also cleared.
                if (index + 1 < samples.size) step(samples, index + 1, listener)
                else {
                    animating = false
                    listener?.onFinished()
                }
            }
        })
    }
}
