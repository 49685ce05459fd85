/*
 * Lists favourited goods with picture, name and highest price. Each row's cancel button calls the
 * callback with this adapter and the row position, and removal is left to the caller.
 */
package com.quasaro.wuchanlian.view.adapter;

import android.content.Context;
import android.text.Html;
import android.widget.ImageView;
import android.widget.TextView;

import com.quasaro.wuchanlian.R;
import com.quasaro.wuchanlian.dataclass.GoodsData;

import app.common.adapter.CommonAdapter;
import app.common.adapter.CommonViewHolder;
import app.image.ImageLoader;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * 收藏商品
 */
public final class AdpCollectionGoods extends CommonAdapter<GoodsData> {
    /**
     * Takes the adapter and the position of the row whose cancel button was tapped.
     */
    private final Function2<AdpCollectionGoods, Integer, Unit> callBack;

    public AdpCollectionGoods(final Context context, final int layoutID, final Function2<? super AdpCollectionGoods, ? super Integer, Unit> onclickCallBack) {
        super(context, layoutID);
        // Unchecked cast from the wildcard type; the callback is only ever invoked with this
        // adapter and an Integer.
        callBack = (Function2<AdpCollectionGoods, Integer, Unit>) onclickCallBack;
    }

    /**
     * @return 点击取消收藏时的回调
     */
    public final Function2<AdpCollectionGoods, Integer, Unit> getCallBack() {
        return this.callBack;
    }

    @Override
    public void convert(CommonViewHolder commonViewHolder, GoodsData goodsData, Object o, final int i) {
        final String picPath = goodsData.getPicImg();
        final ImageView imageView = commonViewHolder.findView(R.id.list_collection_goods_item_img_pic);
        ImageLoader.loadImage(imageView, picPath, ImageLoader.defaultPlaceholder, ImageLoader.defaultErrorImage, ImageView.ScaleType.CENTER_CROP);

        ((TextView)commonViewHolder.findView(R.id.list_collection_goods_item_tv_title)).setText(goodsData.getGoodsName());
        ((TextView)commonViewHolder.findView(R.id.list_collection_goods_item_tv_jiage)).setText(Html.fromHtml("<small>¥</small>"+ goodsData.getMaxPrice()));

        final TextView tvCancel = commonViewHolder.findView(R.id.list_collection_goods_item_tv_cancel_collection);
        // i is captured at bind time, so the position passed is the one the row had when it was
        // last bound.
        tvCancel.setOnClickListener(v -> getCallBack().invoke(this, i));
    }
}
