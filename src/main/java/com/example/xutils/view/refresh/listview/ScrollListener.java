/*
 * Adapts AbsListView.OnScrollListener to two function objects, passing the list view and the event
 * arguments through unchanged. onScroll is skipped when its callback is null, while the
 * scroll-state callback is invoked directly and so must be non-null.
 */
package com.example.xutils.view.refresh.listview;

import android.widget.AbsListView;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function4;

public 
final class ScrollListener  implements AbsListView.OnScrollListener {
    public final Function4 onScrollCallback;
    public final Function2 scrollStateCallback;
    public ScrollListener( Function4 onScrollCallback, Function2 scrollStateCallback) {
        this.onScrollCallback = onScrollCallback;
        this.scrollStateCallback = scrollStateCallback;
    }
    @Override
    public void onScroll( AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        Function4 callback = onScrollCallback;
        if (callback != null) {
            callback.invoke(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }

    }

    @Override
    public void onScrollStateChanged(
             AbsListView view, int scrollState) {
        scrollStateCallback.invoke(view, scrollState);
    }
}
