/*
 * Binds each logistics row by copying the context text and time string of a LogisticsData entry
 * into two TextViews, with no formatting.
 */
package com.quasaro.wuchanlian.view.adapter;

import android.content.Context;
import android.widget.TextView;

import com.quasaro.wuchanlian.R;
import com.quasaro.wuchanlian.dataclass.LogisticsData;

import app.common.adapter.CommonAdapter;
import app.common.adapter.CommonViewHolder;

/**
 * 物流信息适配器
 */
public final class AdpLogistics extends CommonAdapter<LogisticsData> {
	public AdpLogistics(Context context, int adapterLayoutId) {
		super(context, adapterLayoutId);
	}


	@Override
	public void convert(CommonViewHolder commonViewHolder, LogisticsData data, Object extraData, int number) {
		TextView list_logistics_tv_title = commonViewHolder.findView(R.id.list_logistics_tv_title);
		// getContext is a member of LogisticsData whose value fills the title view. It is not the
		// adapter's Android Context.
		list_logistics_tv_title.setText(data.getContext());
		TextView list_logistics_tv_date = commonViewHolder.findView(R.id.list_logistics_tv_date);
		list_logistics_tv_date.setText(data.getTime());
	}
}
