/*
 * Fills each second-level category cell with the child's icon and the child's category name. The
 * icon is loaded through ImageLoader with its default placeholder and error images.
 */
package com.quasaro.wuchanlian.view.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.quasaro.wuchanlian.R;
import com.quasaro.wuchanlian.dataclass.ClassificationChild;

import app.common.adapter.CommonAdapter;
import app.common.adapter.CommonViewHolder;
import app.image.ImageLoader;

/**
 * 商品分类二级列表
 */
public final class AdpClassificationListRight extends CommonAdapter<ClassificationChild> {
    public AdpClassificationListRight(final Context context, final int layoutID) {
        super(context, layoutID);
    }

    @Override
    public void convert(CommonViewHolder commonViewHolder, ClassificationChild classificationChild, Object o, int i) {
        final String picPath = classificationChild.getIcon();
        final ImageView imageView = commonViewHolder.findView(R.id.grid_classification_list_right_item_img_pic);
        // FIT_CENTER scales the whole icon to fit inside the view without cropping, unlike the
        // CENTER_CROP used for collection pictures.
        ImageLoader.loadImage(imageView, picPath, ImageLoader.defaultPlaceholder, ImageLoader.defaultErrorImage, ImageView.ScaleType.FIT_CENTER);

        ((TextView)commonViewHolder.findView(R.id.grid_classification_list_right_item_tv_title)).setText(classificationChild.getCategoryName());
    }
}
