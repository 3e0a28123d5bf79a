/*
 * Centers every RootDialog subclass and leaves initDialog as a no-op hook.
 */
package com.elravik.freekey.base

import android.app.Dialog
import android.view.Gravity

abstract class BaseDialog : RootDialog() {

  override fun getGravity(): Int {
    return Gravity.CENTER
  }

  override fun initDialog(dialog: Dialog) {}
}
