/*
 * Binds one invite-list row for each InviteListData entry: an avatar image, the user name, and a
 * line showing when the user registered.
 */
package com.quasaro.wuchanlian.view.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.quasaro.wuchanlian.R;
import com.quasaro.wuchanlian.dataclass.InviteListData;

import app.image.ImageLoader;
import app.common.adapter.CommonAdapter;
import app.common.adapter.CommonViewHolder;

/**
 * 邀请列表
 */
public final class AdpInviteList extends CommonAdapter<InviteListData> {
	public AdpInviteList(Context context, int adapterLayoutId) {
		super(context, adapterLayoutId);
	}


	@Override
	public void convert(CommonViewHolder commonViewHolder, InviteListData data, Object extraData, int number) {
		ImageView list_invite_list_item_img_user_head = commonViewHolder.findView(R.id.list_invite_list_item_img_user_head);
		// CENTER_CROP fills the avatar view while keeping the image's aspect ratio, trimming
		// whatever overflows the view.
		ImageLoader.INSTANCE.loadImage(list_invite_list_item_img_user_head, data.getPicImg(), ImageLoader.defaultPlaceholder, ImageLoader.defaultErrorImage, ImageView.ScaleType.CENTER_CROP);
		TextView list_invite_list_item_tv_user_name = commonViewHolder.findView(R.id.list_invite_list_item_tv_user_name);
		list_invite_list_item_tv_user_name.setText(data.getUserName());
		TextView list_invite_list_item_tv_info = commonViewHolder.findView(R.id.list_invite_list_item_tv_info);
		// The registration time is shown exactly as the data supplies it, after a fixed label
		// meaning registration time. No formatting is applied here.
		list_invite_list_item_tv_info.setText("注册时间：" + data.getRegeistTime());
	}
}
