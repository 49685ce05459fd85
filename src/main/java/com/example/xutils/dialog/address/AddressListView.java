/*
 * A ListView stripped of divider, scrollbar, overscroll glow and press highlight that, once a
 * callback is set, reports an estimated vertical scroll offset each time its scroll position
 * changes. Scroll-state and scroll events can also be passed on to Kotlin lambdas through
 * ScrollListener.
 */
package com.example.xutils.dialog.address;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.example.xutils.view.refresh.listview.ScrollListener;
import com.quasaro.wuchanlian.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function4;
import kotlin.jvm.internal.Intrinsics;


public final class AddressListView extends ListView {

    // 回调
    public Function1<? super Integer, Unit> callBack;

    public AddressListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 去除分割线
        setDividerHeight(0);
        // 去除滚动条
        setVerticalScrollBarEnabled(false);
        // 去除阴影
        setOverScrollMode(OVER_SCROLL_NEVER);
        // 去除点击背景
        setSelector(R.color.transparent);
    }

    /**
     * 设置滑动监听
     */
    public final void setScrollListener(
            Function2<? super AbsListView, ? super Integer, Unit> scrollState,
            Function4<? super AbsListView, ? super Integer, ? super Integer, ? super Integer, Unit> scrollCallback) {
        Intrinsics.checkNotNullParameter(scrollState, "scrollState");
        // A ListView holds a single OnScrollListener, so each call replaces the one installed
        // before.
        setOnScrollListener(new ScrollListener(scrollCallback, scrollState));
    }

    /**
     * Unlike setCallBack, this setter rejects null. Both write the same field, and a null field
     * turns off reporting in onScrollChanged.
     */
    public final void setScrollCallBack(Function1<? super Integer, Unit> callBack) {
        Intrinsics.checkNotNullParameter(callBack, "callBack");
        this.callBack = callBack;
    }

    public final Function1<Integer, Unit> getCallBack() {
        return (Function1<Integer, Unit>) callBack;
    }

    public final void setCallBack(Function1<? super Integer, Unit> callBack) {
        this.callBack = callBack;
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (callBack != null) {
            // 获取第一个View
            View view = getChildAt(0);
            // With no child views, as when the list is empty, the offset is reported as 0.
            if (view == null) {
                // 回调到头部
                callBack.invoke(0);
            } else {
                // 获取当前ScrollY
                callBack.invoke(-view.getTop() + getFirstVisiblePosition() * view.getHeight());
            }
        }
    }
}
