/*
 * Small working replacement for SuperSwipeRefreshLayout (not served by any registry here),
 * handing on to androidx SwipeRefreshLayout: pulling down refreshes through its own spinner,
 * tinted with the header colour. The custom header view is kept but not drawn, and no pull
 * distance is reported.
 */
package com.github.nuptboyzhb.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class SuperSwipeRefreshLayout extends SwipeRefreshLayout {
    private View headerView;
    private boolean targetScrollWithLayout = true;

    public SuperSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHeaderViewBackgroundColor(int color) {
        setProgressBackgroundColorSchemeColor(color);
    }

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
    }

    public void setTargetScrollWithLayout(boolean targetScrollWithLayout) {
        this.targetScrollWithLayout = targetScrollWithLayout;
    }

    /**
     * Only onRefresh is ever called here; the library also reports onPullEnable while pulling.
     */
    public void setOnPullRefreshListener(final OnPullRefreshListener listener) {
        setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                listener.onRefresh();
            }
        });
    }

    public interface OnPullRefreshListener {
        void onRefresh();

        void onPullDistance(int distance);

        void onPullEnable(boolean enable);
    }
}
