/*
 * Fragment base that inflates a layout given to its constructor, calls initView on it, and offers
 * helpers to go back or finish its host RootActivity.
 */
package com.elravik.freekey.base

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment

abstract class RootFragment(
        @field:LayoutRes private val layoutId: Int
) : Fragment() {

  val rootActivity: RootActivity
    get() = (requireActivity() as RootActivity)

  override fun onCreateView(
          inflater: LayoutInflater,
          container: ViewGroup?,
          savedInstanceState: Bundle?
  ): View? {
    // Inflated without attaching; the container only supplies layout parameters.
    val view = inflater.inflate(layoutId, container, false)
    initView(view, savedInstanceState)
    return view
  }

  abstract fun initView(view: View, savedInstanceState: Bundle?)

  open fun handleBackPressed() {
    // 默认直接finish
    requireActivity().onBackPressed()
  }

  fun finishActivity() {
    val activity = rootActivity
    // 判断 activity 是否还存活
    if (!activity.isFinishing && !activity.isDestroyed) {
      activity.finish()
    }
  }

  /**
   * Because data follows a defaulted parameter, callers that keep RESULT_OK must pass data by
   * name.
   */
  fun setResultAndFinish(resultCode: Int = Activity.RESULT_OK, data: Intent) {
    requireActivity().setResult(resultCode, data)
    finishActivity()
  }
}
