/*
 * Binds a nearby service-type grid cell from ShopTypeData, loading its icon center-cropped with
 * the shared default placeholder and error images and showing its name.
 */
package com.quasaro.wuchanlian.view.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.quasaro.wuchanlian.R;
import com.quasaro.wuchanlian.dataclass.ShopTypeData;

import app.common.adapter.CommonAdapter;
import app.common.adapter.CommonViewHolder;
import app.image.ImageLoader;

/** 附近服务类型适配器**/
public final class AdpNearbyItem extends CommonAdapter<ShopTypeData> {
    public AdpNearbyItem(Context context, int layoutId) {
        super(context, layoutId);
    }

    @Override
    public void convert(CommonViewHolder commonViewHolder , ShopTypeData data, Object item, int position) {
        ImageView img_icon = commonViewHolder.findView(R.id.grid_home_pager_item_img_icon);
        ImageLoader.loadImage(img_icon, data.getIcon(), ImageLoader.defaultPlaceholder, ImageLoader.defaultErrorImage, ImageView.ScaleType.CENTER_CROP);
        // The ids looked up belong to the home pager grid item, so the layout passed to the
        // constructor must contain both of these views.
        TextView tv_title = commonViewHolder.findView(R.id.grid_home_pager_item_tv_title);
        tv_title.setText(data.getName());
    }
}
