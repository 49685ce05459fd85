/*
 * Binds the address candidates offered on a map screen, showing each one's title and address. The
 * row whose position equals the selected index, passed in through extraData, is marked with an
 * icon.
 */
package com.quasaro.wuchanlian.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quasaro.wuchanlian.R;
import com.quasaro.wuchanlian.dataclass.MapAddressData;

import app.common.adapter.CommonAdapter;
import app.common.adapter.CommonViewHolder;

/**
 * 地图选择地址适配器
 */

public final class AdpMapChoiceAddress extends CommonAdapter<MapAddressData> {
	public AdpMapChoiceAddress(Context context, int adapterLayoutId) {
		super(context, adapterLayoutId);
	}


	@Override
	public void convert(CommonViewHolder commonViewHolder, MapAddressData data, Object extraData, int number) {
		TextView list_map_choice_address_item_tv_title = commonViewHolder.findView(R.id.list_map_choice_address_item_tv_title);
		list_map_choice_address_item_tv_title.setText(data.getTitle());
		TextView list_map_choice_address_item_tv_address = commonViewHolder.findView(R.id.list_map_choice_address_item_tv_address);
		list_map_choice_address_item_tv_address.setText(data.getAddress());
		ImageView list_map_choice_address_item_img_icon = commonViewHolder.findView(R.id.list_map_choice_address_item_img_icon);
		// extraData must stringify to an integer, the selected index. For example, extraData 2
		// shows the icon only on row 2, and GONE removes it from every other row. A null extraData
		// becomes "null" and throws NumberFormatException.
		list_map_choice_address_item_img_icon.setVisibility(Integer.parseInt(String.valueOf(extraData)) == number ? View.VISIBLE : View.GONE);
	}
}
