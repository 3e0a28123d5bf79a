/*
 * Forwards any click on a header icon to the owning CommonHeaderView's onIconClick.
 */
package com.elravik.freekey.ui.widget

import android.view.View

class HeaderIconClickListener(private val header: CommonHeaderView) : View.OnClickListener {

  override fun onClick(v: View?) {
    header.onIconClick(v)
  }
}
