/*
 * Binds each category grid cell from the icon and name of its GoodsTypeData, except the cell at
 * position 4. That cell always shows a fixed local icon and a label meaning more categories.
 */
package com.quasaro.wuchanlian.view.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.quasaro.wuchanlian.R;
import com.quasaro.wuchanlian.dataclass.GoodsTypeData;

import app.image.ImageLoader;
import app.common.adapter.CommonAdapter;
import app.common.adapter.CommonViewHolder;

/**
 * 首页九宫图适配器
 */
public final class AdpHomePagerItem extends CommonAdapter<GoodsTypeData> {
	public AdpHomePagerItem(Context context, int adapterLayoutId) {
		super(context, adapterLayoutId);
	}


	@Override
	public void convert(CommonViewHolder commonViewHolder, GoodsTypeData data, Object extraData, int number) {
		// At position 4 the data item is not read at all, and the cell becomes the fixed
		// more-categories entry. Every other position draws its content from its data.
		if(number == 4){
			ImageView grid_home_pager_item_img_icon = commonViewHolder.findView(R.id.grid_home_pager_item_img_icon);
			grid_home_pager_item_img_icon.setImageResource(R.mipmap.more_type);
			TextView grid_home_pager_item_tv_title = commonViewHolder.findView(R.id.grid_home_pager_item_tv_title);
			grid_home_pager_item_tv_title.setText("更多分类");
		}else {
			ImageView grid_home_pager_item_img_icon = commonViewHolder.findView(R.id.grid_home_pager_item_img_icon);
			// FIT_CENTER scales the whole icon into the view without cropping, unlike the
			// CENTER_CROP used for photos in the other adapters here.
			ImageLoader.INSTANCE.loadImage(grid_home_pager_item_img_icon, data.getIcon(), ImageLoader.defaultPlaceholder, ImageLoader.defaultErrorImage, ImageView.ScaleType.FIT_CENTER);
			TextView grid_home_pager_item_tv_title = commonViewHolder.findView(R.id.grid_home_pager_item_tv_title);
			grid_home_pager_item_tv_title.setText(data.getName());

		}
	}

}
