package com.example.xutils.view.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;


/**
 * ListView that reports an approximate vertical scroll offset through callBack. It does the same
 * as AddressListView but keeps the default selector.
 */
public final class BaseRefreshListView extends ListView {

    // 回调
    public Function1<? super Integer, Unit> callBack;

    public BaseRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 去除分割线
        setDividerHeight(0);
        // 去除滚动条
        setVerticalScrollBarEnabled(false);
        // 去除阴影
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    public final Function1<Integer, Unit> getCallBack() {
        return (Function1<Integer, Unit>) callBack;
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (callBack != null) {
            // 获取第一个View
            View view = getChildAt(0);
            // An empty list reports 0, the same as being at the top.
            if (view == null) {
                // 回调到头部
                callBack.invoke(0);
            } else {
                // 获取当前ScrollY
                callBack.invoke(-view.getTop() + getFirstVisiblePosition() * view.getHeight());
            }
        }
    }

    public final void setCallBack(Function1<? super Integer, Unit> callBack) {
        this.callBack = callBack;
    }
}
