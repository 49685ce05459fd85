package com.example.xutils.dialog.address;

import android.widget.AbsListView;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function4;


/**
 * Forwards AbsListView scroll events to two function callbacks. Only the per-scroll callback is
 * optional.
 */
public final class ScrollListener implements AbsListView.OnScrollListener {
    public final Function4 onScrollCallback;
    public final Function2 onScrollStateCallback;

    public ScrollListener(Function4 onScrollCallback, Function2 onScrollStateCallback) {
        this.onScrollCallback = onScrollCallback;
        this.onScrollStateCallback = onScrollStateCallback;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        Function4 callback = onScrollCallback;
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
