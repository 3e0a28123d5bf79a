/*
 * Activity base that lets registered handlers intercept the back press and lets callers attach
 * result callbacks by request code. Back handlers are tried in the order they were added. Result
 * callbacks are stored per request code and consumed in onActivityResult.
 */
package com.elravik.freekey.base

import android.app.Activity
import android.content.Intent
import android.util.Pair
import android.view.View
import android.webkit.ValueCallback

import androidx.appcompat.app.AppCompatActivity

abstract class RootActivity : AppCompatActivity() {

    /** 生命周期  */




    override fun onBackPressed() {
        // The first handler whose onLongClick returns true consumes the press, and the default
        // back handling is skipped.
        for (handler in backListeners) {
            if (handler.onLongClick(window.decorView)) {
                return
            }
        }
        try {
            super.onBackPressed()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    private val backListeners: MutableList<View.OnLongClickListener> = ArrayList()

    fun addBackListener(backListener: View.OnLongClickListener) {
        // Duplicate registrations are ignored, so each handler runs at most once per press.
        if (backListeners.contains(backListener)) {
            return
        }
        backListeners.add(backListener)
    }

    fun removeBackListener(backListener: View.OnLongClickListener) {
        backListeners.remove(backListener)
    }

    /** activity 的result整流 */

    fun startActivityForResult(
            intent: Intent,
            requestCode: Int,
            callback: ValueCallback<Pair<Int, Intent>>
    ) {
        // The callback is registered before launching so that it is present when the result
        // arrives.
        addResultCallback(requestCode, callback)
        startActivityForResult(intent, requestCode)
    }

    //活动的回调
    private val activityResultCallbacks = HashMap<Int, ArrayList<ValueCallback<Pair<Int, Intent>>>>()


    @Synchronized
    fun addResultCallback(requestCode: Int, callback: ValueCallback<Pair<Int, Intent>>) {
        var callbacks = activityResultCallbacks[requestCode]
        if (callbacks == null) {
            callbacks = ArrayList()
            activityResultCallbacks[requestCode] = callbacks
        }
        if (!callbacks.contains(callback)) {
            callbacks.add(callback)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (Activity.RESULT_OK == resultCode) {
            val pair = Pair<Int, Intent>(requestCode, data)
            activityResultCallbacks[requestCode]?.forEach { it.onReceiveValue(pair) }
        }
        // Callbacks for this code are dropped whatever the result, so a non-OK result discards
        // them without calling them.
        activityResultCallbacks.remove(requestCode)
    }


}
