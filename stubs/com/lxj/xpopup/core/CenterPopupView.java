// Stand-in for XPopup's CenterPopupView (com.lxj.xpopup.core), which no registry serves: inflates the
// subclass's getImplLayoutId() layout centred in the popup.
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;

public class CenterPopupView extends BasePopupView {
    public CenterPopupView(Context context) {
        super(context);
    }

    @Override
    protected void initPopupContent() {
        View content = LayoutInflater.from(getContext()).inflate(getImplLayoutId(), this, false);
        ((LayoutParams) content.getLayoutParams()).gravity = Gravity.CENTER;
        content.setClickable(true); // a tap on the content is not a tap outside
        addView(content);
    }
}
