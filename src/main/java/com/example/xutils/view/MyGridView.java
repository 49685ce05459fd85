/*
 * A GridView that measures itself tall enough to show every row at once instead of scrolling,
 * which suits placement inside a scrolling parent.
 */
package com.example.xutils.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public final class MyGridView extends GridView {

	/**
	 * 重写该构造函数，在 XML 中使用时自动调用该构造函数
	 */
	public MyGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 通过重新 measure 来重新确定控件的大小
	 */
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Integer.MAX_VALUE >> 2 is the largest size a MeasureSpec can hold, because its top two
		// bits carry the mode. AT_MOST lets the grid take its full content height.
		int expandedHeightSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandedHeightSpec);
	}
}
