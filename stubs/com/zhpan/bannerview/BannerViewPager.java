// Stand-in for zhpan's BannerViewPager (com.zhpan.bannerview), which no registry serves: a ViewPager2 that pages
// through its adapter's items, turns the page every interval while auto-play is on and the lifecycle is
// resumed, keeps an IndicatorView in step and reports page clicks.
package com.zhpan.bannerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.viewpager2.widget.ViewPager2;

import com.zhpan.indicator.IndicatorView;

import java.util.List;

public class BannerViewPager<T> extends RelativeLayout {
    public interface OnPageClickListener {
        void onPageClick(View clickedView, int position);
    }

    private final ViewPager2 viewPager;
    private BaseBannerAdapter<T> adapter;
    private IndicatorView indicatorView;
    private int normalColor, checkedColor;
    private float sliderGap = -1;
    private int interval = 3000;
    private boolean autoPlay = true;
    private boolean looping;
    private final Runnable turnPage = new Runnable() {
        @Override
        public void run() {
            int count = adapter == null ? 0 : adapter.getItemCount();
            if (count > 1) {
                // From the last page this jumps back to page 0 without a smooth scroll, whereas
                // the library loops endlessly by paging forward through a large virtual item
                // count.
                int next = (viewPager.getCurrentItem() + 1) % count;
                viewPager.setCurrentItem(next, next != 0);
            }
            postDelayed(this, interval);
        }
    };

    public BannerViewPager(Context context) {
        this(context, null);
    }

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager2(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                if (indicatorView != null) indicatorView.onPageSelected(position);
            }
        });
    }

    // ViewPager2 keeps its own scroll speed, a single dot style and no gravity of its own: these are accepted
    // and change nothing here.
    public BannerViewPager<T> setScrollDuration(int scrollDuration) {
        return this;
    }

    public BannerViewPager<T> setIndicatorSlideMode(int slideMode) {
        return this;
    }

    public BannerViewPager<T> setIndicatorGravity(int gravity) {
        return this;
    }

    public BannerViewPager<T> setIndicatorStyle(int style) {
        return this;
    }

    public BannerViewPager<T> setIndicatorSliderGap(int gap) {
        sliderGap = gap;
        return this;
    }

    public BannerViewPager<T> setInterval(int interval) {
        this.interval = interval;
        return this;
    }

    public BannerViewPager<T> setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        return this;
    }

    public BannerViewPager<T> setIndicatorSliderColor(int normalColor, int checkedColor) {
        this.normalColor = normalColor;
        this.checkedColor = checkedColor;
        return this;
    }

    public BannerViewPager<T> setIndicatorView(IndicatorView indicatorView) {
        this.indicatorView = indicatorView;
        return this;
    }

    public BannerViewPager<T> setLifecycleRegistry(Lifecycle lifecycle) {
        lifecycle.addObserver((LifecycleEventObserver) (source, event) -> {
            if (event == Lifecycle.Event.ON_RESUME) startLoop();
            else if (event == Lifecycle.Event.ON_PAUSE || event == Lifecycle.Event.ON_DESTROY) stopLoop();
        });
        return this;
    }

    @SuppressWarnings("unchecked") // raw, as the app's adapter extends the raw BaseBannerAdapter
    public BannerViewPager<T> setAdapter(BaseBannerAdapter adapter) {
        this.adapter = adapter;
        return this;
    }

    public BannerViewPager<T> registerOnPageChangeCallback(ViewPager2.OnPageChangeCallback callback) {
        viewPager.registerOnPageChangeCallback(callback);
        return this;
    }

    public BannerViewPager<T> setOnPageClickListener(OnPageClickListener listener) {
        // The listener is stored on the adapter, so setAdapter must come first here; the library
        // keeps it on the pager itself.
        adapter.pageClickListener = listener;
        return this;
    }

    public void create() {
        viewPager.setAdapter(adapter);
        if (indicatorView != null) {
            if (normalColor != 0 || checkedColor != 0) indicatorView.setSliderColor(normalColor, checkedColor);
            if (sliderGap >= 0) indicatorView.setSliderGap(sliderGap);
        }
        updateIndicator();
        startLoop();
    }

    public void refreshData(List<T> list) {
        adapter.setData(list);
        viewPager.setCurrentItem(0, false);
        updateIndicator();
    }

    public List<T> getData() {
        return adapter.getData();
    }

    private void updateIndicator() {
        if (indicatorView == null) return;
        indicatorView.setPageSize(adapter.getItemCount());
        indicatorView.onPageSelected(viewPager.getCurrentItem());
    }

    /**
     * Nothing here stops the loop while the user touches the banner, as the library does between
     * touch down and up.
     */
    private void startLoop() {
        if (!autoPlay || looping) return;
        looping = true;
        postDelayed(turnPage, interval);
    }

    private void stopLoop() {
        looping = false;
        removeCallbacks(turnPage);
    }
}
