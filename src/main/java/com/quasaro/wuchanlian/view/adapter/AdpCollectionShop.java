/*
 * Lists favourited shops with logo, name and address. Each row's cancel button calls the
 * constructor's callback with this adapter and the row's bound position, and the caller decides
 * what to remove.
 */
package com.quasaro.wuchanlian.view.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.quasaro.wuchanlian.R;
import com.quasaro.wuchanlian.dataclass.ShopData;

import app.common.adapter.CommonAdapter;
import app.common.adapter.CommonViewHolder;
import app.image.ImageLoader;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Same click flow as the goods collection adapter, but over ShopData.
 */
public final class AdpCollectionShop extends CommonAdapter<ShopData> {
    /**
     * Called with this adapter and the tapped row's position.
     */
    private final Function2<AdpCollectionShop, Integer, Unit> callBack;

    public AdpCollectionShop(final Context context, final int layoutID, final Function2<? super AdpCollectionShop, ? super Integer, Unit> onclickCallBack) {
        super(context, layoutID);
        callBack = (Function2<AdpCollectionShop, Integer, Unit>) onclickCallBack;
    }

    /**
     * @return 点击取消收藏时的回调
     */
    public final Function2<AdpCollectionShop, Integer, Unit> getCallBack() {
        return this.callBack;
    }

    @Override
    public void convert(CommonViewHolder commonViewHolder, ShopData shopData, Object o, final int i) {
        // getLog supplies the picture path, which is cropped to fill the view.
        final String picPath = shopData.getLog();
        final ImageView imageView = commonViewHolder.findView(R.id.list_collection_shop_item_img_pic);
        ImageLoader.loadImage(imageView, picPath, ImageLoader.defaultPlaceholder, ImageLoader.defaultErrorImage, ImageView.ScaleType.CENTER_CROP);

        ((TextView)commonViewHolder.findView(R.id.list_collection_shop_item_tv_title)).setText(shopData.getMartName());
        ((TextView)commonViewHolder.findView(R.id.list_collection_shop_item_tv_address)).setText(shopData.getAddress());

        final TextView tvCancel = commonViewHolder.findView(R.id.list_collection_shop_item_tv_cancel_collection);
        // The position is captured when the row is bound, not looked up at click time.
        tvCancel.setOnClickListener(v -> getCallBack().invoke(this, i));
    }
}
