// Stand-in for XPopup's BasePopupView (com.lxj.xpopup.core), which no registry serves: show() adds the popup
// over the activity's content on a dimmed background, dismiss() removes it.
package com.lxj.xpopup.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public abstract class BasePopupView extends FrameLayout {
    public boolean dismissOnBackPressed = true;
    public boolean dismissOnTouchOutside = true;
    private boolean created;
    private boolean shown;

    public BasePopupView(Context context) {
        super(context);
        setBackgroundColor(0x7F000000);
    }

    protected int getImplLayoutId() {
        return -1;
    }

    protected void initPopupContent() {
    }

    protected void onCreate() {
    }

    protected void onShow() {
    }

    protected void onDismiss() {
    }

    public BasePopupView show() {
        if (shown) return this;
        Context context = getContext();
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (!created) {
            created = true;
            initPopupContent();
            onCreate();
            if (dismissOnTouchOutside) setOnClickListener(v -> dismiss());
            setFocusableInTouchMode(true);
            setOnKeyListener((v, keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK
                    && event.getAction() == KeyEvent.ACTION_UP && dismissOnBackPressed && dismissAndTrue());
        }
        // The view goes straight into the decor view and shows at once, without the library's
        // enter animation.
        ViewGroup decor = (ViewGroup) ((Activity) context).getWindow().getDecorView();
        decor.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        requestFocus();
        shown = true;
        onShow();
        return this;
    }

    private boolean dismissAndTrue() {
        dismiss();
        return true;
    }

    /**
     * The view is removed at once; the library plays an exit animation before onDismiss.
     */
    public void dismiss() {
        if (!shown) return;
        shown = false;
        ((ViewGroup) getParent()).removeView(this);
        onDismiss();
    }

    public boolean isShow() {
        return shown;
    }
}
