/*
 * Shows classification goods two per row: row i reads items 2i and 2i+1 straight from the
 * adapter's list, and both images get one square side length fixed in the constructor. The right
 * slot is hidden when no partner item exists. Tapping a slot passes its GoodsData to the callback
 * given to the constructor.
 */
package com.quasaro.wuchanlian.view.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quasaro.wuchanlian.R;
import com.quasaro.wuchanlian.dataclass.GoodsData;

import app.base.BaseApplication;
import app.image.ImageLoader;
import app.util.ScreenUtils;
import app.common.adapter.CommonAdapter;
import app.common.adapter.CommonViewHolder;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * 商品分类商品列表
 */
public final class AdpClassificationGoods extends CommonAdapter<GoodsData> {
    /**
     * Receives the tapped GoodsData and is invoked from the click listeners set in convert.
     */
    private final Function1<GoodsData, Unit> callBack;

    public AdpClassificationGoods(final Context context, final int layoutID, final Function1<? super GoodsData, Unit> callBack) {
        super(context, layoutID);
        this.callBack = (Function1<GoodsData, Unit>) callBack;
        // 屏幕宽度减去 44.18dp 的边距后由两列图片平分
        if (ScreenUtils.screenWidth <= 0) {
            // Falls back to the application's display metrics when ScreenUtils has not been filled
            // yet, and stores the value so later readers share it.
            ScreenUtils.screenWidth = BaseApplication.Companion.getInstance().getResources().getDisplayMetrics().widthPixels;
        }
        int screenWidth = ScreenUtils.screenWidth;
        if (ScreenUtils.density <= 0.0F) {
            ScreenUtils.density = BaseApplication.Companion.getInstance().getResources().getDisplayMetrics().density;
        }
        // The dp margin is rounded to pixels, then the rest is halved as an integer: for 1080 px
        // at density 3.0, 44.18 × 3 + 0.5 = 133.04 truncates to 133, and (1080 − 133) / 2 = 473 px
        // per image.
        mPicWidth = (screenWidth - (int) (44.18F * ScreenUtils.density + 0.5F)) / 2;
    }

    /**
     * @return 回调方法
     */
    public final Function1<GoodsData, Unit> getCallBack() {
        return this.callBack;
    }

    /**
     * Square image side in pixels, fixed at construction.
     */
    private final int mPicWidth;

    @Override
    public void convert(CommonViewHolder commonViewHolder, GoodsData goodsData, Object o, final int i) {
        //第一个
        final int number1 = i * 2;
        final ViewGroup layout1 = commonViewHolder.findView(R.id.list_classification_goods_item_layout_1);
        final ImageView imgPic1 = layout1.findViewById(R.id.list_classification_goods_item_child_img_pic);
        ViewGroup.LayoutParams lp = imgPic1.getLayoutParams();
        lp.width = this.mPicWidth;
        lp.height = this.mPicWidth;

        ImageLoader.loadImage$default(ImageLoader.INSTANCE, imgPic1, getMListT().get(number1).getPicImg(), 0, 0, ImageView.ScaleType.FIT_CENTER, 12);
        ((TextView)layout1.findViewById(R.id.list_classification_goods_item_child_tv_title)).setText(getMListT().get(number1).getGoodsName());
        ((TextView)layout1.findViewById(R.id.list_classification_goods_item_child_tv_price)).setText(Html.fromHtml("<small><small>¥</small></small>"+ getMListT().get(number1).getMinPrice()));
        ((TextView)layout1.findViewById(R.id.list_classification_goods_item_child_tv_number)).setText(getMListT().get(number1).getSales()+" 人付款");
        // The item is fetched when the click happens, not when the row is bound, so if the list
        // changes in between, the callback gets whatever now sits at index number1.
        layout1.setOnClickListener(v -> getCallBack().invoke(getMListT().get(number1)));

        //第二个
        final int number2 = number1 + 1;
        final ViewGroup layout2 = commonViewHolder.findView(R.id.list_classification_goods_item_layout_2);
        // With an odd count the last row has no partner: with 5 items, row 2 shows index 4, and
        // number2 = 5 fails this test.
        if(number2 < getMListT().size()) {
            layout2.setVisibility(View.VISIBLE);
            final ImageView imgPic2 = layout2.findViewById(R.id.list_classification_goods_item_child_img_pic);
            ViewGroup.LayoutParams layoutParams2 = imgPic2.getLayoutParams();
            layoutParams2.width = this.mPicWidth;
            layoutParams2.height = this.mPicWidth;
            ImageLoader.loadImage$default(ImageLoader.INSTANCE, imgPic2, getMListT().get(number2).getPicImg(), 0, 0, ImageView.ScaleType.FIT_CENTER, 12);
            ((TextView) layout2.findViewById(R.id.list_classification_goods_item_child_tv_title)).setText(getMListT().get(number2).getGoodsName());
            ((TextView) layout2.findViewById(R.id.list_classification_goods_item_child_tv_price)).setText(Html.fromHtml("<small><small>¥</small></small>" + getMListT().get(number2).getMinPrice()));
            ((TextView) layout2.findViewById(R.id.list_classification_goods_item_child_tv_number)).setText(getMListT().get(number2).getSales() + " 人付款");
            layout2.setOnClickListener(v -> getCallBack().invoke(getMListT().get(number2)));
        } else {
            // INVISIBLE rather than GONE keeps the empty slot's space, so the lone left item keeps
            // its column width.
            layout2.setVisibility(View.INVISIBLE);
        }
    }
}
