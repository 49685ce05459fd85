package com.example.xutils.dialog.address;

import android.widget.AbsListView;

import i.j.b.p;
import i.j.b.r;

/**
 * Forwards AbsListView scroll events to two function callbacks. Only the per-scroll callback is
 * optional.
 */
public final class ScrollListener implements AbsListView.OnScrollListener {
    public final r onScrollCallback;
    public final p onScrollStateCallback;

    public ScrollListener(r onScrollCallback, p onScrollStateCallback) {
        this.onScrollCallback = onScrollCallback;
        this.onScrollStateCallback = onScrollStateCallback;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        r callback = onScrollCallback;
        if (callback != null) {
            callback.invoke(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // No null check here, so a null onScrollStateCallback throws on the first state change.
        onScrollStateCallback.invoke(view, scrollState);
    }
}
