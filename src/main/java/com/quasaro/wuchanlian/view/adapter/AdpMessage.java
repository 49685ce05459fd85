/*
 * Binds message rows with a title, the content, and a timestamp formatted through a single
 * SimpleDateFormat owned by the adapter.
 */
package com.quasaro.wuchanlian.view.adapter;

import android.content.Context;
import android.widget.TextView;

import com.quasaro.wuchanlian.R;
import com.quasaro.wuchanlian.dataclass.MessageData;

import app.common.adapter.CommonAdapter;
import app.common.adapter.CommonViewHolder;

import java.util.Locale;

/**
 * 消息列表适配器
 */

public final class AdpMessage extends CommonAdapter<MessageData> {
	/**
	 * Created once per adapter and reused by every convert call. SimpleDateFormat is not
	 * thread-safe, so binding must stay on one thread.
	 */
	private final java.text.SimpleDateFormat mFormat;

	public AdpMessage(Context context, int adapterLayoutId) {
		super(context, adapterLayoutId);
		mFormat = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CANADA);
	}


	@Override
	public void convert(CommonViewHolder commonViewHolder, MessageData data, Object extraData, int number) {
		TextView list_message_item_tv_biaoti = commonViewHolder.findView(R.id.list_message_item_tv_biaoti);
		list_message_item_tv_biaoti.setText(data.getMessageTitle());
		TextView list_message_item_tv_riqi = commonViewHolder.findView(R.id.list_message_item_tv_riqi);
		// getMessageTime is read as epoch milliseconds and rendered in the device's default time
		// zone. For example, 0 prints 1970-01-01 00:00:00 only when that zone is UTC.
		list_message_item_tv_riqi.setText(mFormat.format(new java.util.Date(data.getMessageTime())));
		TextView list_message_item_tv_neirong = commonViewHolder.findView(R.id.list_message_item_tv_neirong);
		list_message_item_tv_neirong.setText(data.getMessageContent());
	}

}
