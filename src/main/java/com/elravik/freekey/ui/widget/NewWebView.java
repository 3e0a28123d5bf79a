/*
 * Extends WebView so that each scroll change is reported to one ScrollListener as reaching the
 * bottom, reaching the top or an ordinary scroll, with the raw positions passed through.
 */
package com.elravik.freekey.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import androidx.annotation.NonNull;

/**
 * 自定义WebView
 */
public class NewWebView extends WebView {
    private ScrollListener listener;

    public NewWebView(@NonNull Context context) {
        super(context);
    }

    public NewWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        // Bottom means the scaled content height matches the visible bottom edge within one pixel,
        // for example 2000 px content at scale 1 in an 800 px view with scrollY at 1200. Bottom is
        // tested first, so content exactly as tall as the view reports bottom even at scrollY 0.
        if (Math.abs((getContentHeight() * getScale()) - (getHeight() + getScrollY())) < 1) {
//底部
            listener.onScrollToBottom(l,t,oldl,oldt);
        } else if (getScrollY() == 0) {
//顶部处理
            listener.onScrollToTop(l,t,oldl,oldt);

        } else {

            listener.onScrollChanged(l,t,oldl,oldt);
        }
    }

    /**
     * Holds a single listener, and a later call replaces it. onScrollChanged uses it on every
     * scroll, so it has to be set before any scrolling happens.
     */
    public void setOnScrollChangeListener(ScrollListener listener){
        this.listener = listener;
    }

    public interface ScrollListener{
        void onScrollToBottom(int l, int t, int oldl, int oldt);
        void onScrollToTop(int l, int t, int oldl, int oldt);

        void onScrollChanged(int l, int t, int oldl, int oldt);
    }
}
