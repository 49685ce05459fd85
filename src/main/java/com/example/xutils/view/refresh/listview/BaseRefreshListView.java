/*
 * A ListView with no dividers, scrollbar or overscroll effect that reports an estimated scroll
 * distance to an optional callback on each scroll change. It can also install a ScrollListener
 * that forwards scroll events to two function callbacks.
 */
package com.example.xutils.view.refresh.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function4;
import kotlin.jvm.internal.Intrinsics;

public final class BaseRefreshListView extends ListView {

    public Function1<? super Integer, Unit> callBack;

    public final void attachCallBack(Function1 callBack) {
        // Null is rejected here; setCallBack accepts null to detach the callback.
        Intrinsics.checkNotNullParameter(callBack, "callBack");
        this.callBack = callBack;
    }

    public final void setOnScrollListeners(
            Function2 scrollStateChanged,
            Function4 onScroll
    ) {
        Intrinsics.checkNotNullParameter(scrollStateChanged, "scrollStateChanged");


        // Only scrollStateChanged is null-checked; onScroll may be null because ScrollListener
        // skips it when it is.
        setOnScrollListener(new ScrollListener(onScroll, scrollStateChanged)
        );
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (this.callBack != null) {
            View view = getChildAt(0);
            if (view == null) {
                // With no children the reported scroll distance is 0.
                this.callBack.invoke(0);
            } else {
                // The estimate assumes equal row heights: rows above times the first child's
                // height, minus its top. Example: height 100, first visible 3 and top -40 give
                // 340.
                this.callBack.invoke(view.getHeight() * getFirstVisiblePosition() - view.getTop());
            }
        }
    }

    public final Function1<Integer, Unit> getCallBack() {
        return (Function1<Integer, Unit>) this.callBack;
    }

    public final void setCallBack(Function1<? super Integer, Unit> callBack) {
        this.callBack = callBack;
    }

    public BaseRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setDividerHeight(0);
        setVerticalScrollBarEnabled(false);
        setOverScrollMode(View.OVER_SCROLL_NEVER);
    }
}
