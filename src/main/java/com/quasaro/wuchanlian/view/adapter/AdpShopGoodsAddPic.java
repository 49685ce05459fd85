/*
 * Shows the picked goods pictures as square tiles. Each tile is a third of the screen width less a
 * 40dp allowance, computed once when the adapter is built. A row with a blank path is the add
 * slot: it shows the add-image icon and hides its delete button. Other rows load the picture from
 * the path and show delete, which passes the row position to the callback.
 */
package com.quasaro.wuchanlian.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quasaro.wuchanlian.R;
import com.quasaro.wuchanlian.model.ShopGoodsAddPicModel;

import app.base.BaseApplication;
import app.util.ScreenUtils;
import app.common.adapter.CommonAdapter;
import app.common.adapter.CommonViewHolder;
import app.image.ImageLoader;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;

/** 创建商品时：选择的图片列表适配器**/
public final class AdpShopGoodsAddPic extends CommonAdapter<ShopGoodsAddPicModel.ShopGoodsPicAddData> {
    private final int mWidth;
    private final Function1<Integer, Unit> callBack;
    public AdpShopGoodsAddPic(Context context, int  layoutId, Function1<? super Integer, Unit> callBack) {
        super(context, layoutId);
        this.callBack = (Function1<Integer, Unit>) callBack;
        // ScreenUtils holds shared static screen metrics. Any unset value (zero or below) is
        // filled in here from the application's display metrics, so later readers see it too.
        if (ScreenUtils.screenWidth <= 0) {
            ScreenUtils.screenWidth = BaseApplication.Companion.getInstance().getResources().getDisplayMetrics().widthPixels;
        }
        int screenWidth = ScreenUtils.screenWidth;
        if (ScreenUtils.density <= 0.0F) {
            ScreenUtils.density = BaseApplication.Companion.getInstance().getResources().getDisplayMetrics().density;
        }
        // 每行三张图，扣除 40dp 间距后平分屏幕宽度
        mWidth = (screenWidth - (int) (40.0F * ScreenUtils.density + 0.5F)) / 3;
    }

    @Override
    public void convert(CommonViewHolder commonViewHolder, ShopGoodsAddPicModel.ShopGoodsPicAddData data, Object item, int position) {
        ImageView list_shop_goods_add_pic_img_pic = commonViewHolder.findView(R.id.list_shop_goods_add_pic_img_pic);
        ViewGroup.LayoutParams layoutParams = list_shop_goods_add_pic_img_pic.getLayoutParams();
        // The existing layout params object is edited in place, so every tile becomes mWidth by
        // mWidth.
        layoutParams.width = mWidth;
        layoutParams.height = mWidth;
        if(StringsKt.isBlank(data.getPath())) {
            list_shop_goods_add_pic_img_pic.setImageResource(R.mipmap.ic_addimage);
        }else{
            ImageLoader.loadImage(list_shop_goods_add_pic_img_pic, data.getPath(), ImageLoader.defaultPlaceholder, ImageLoader.defaultErrorImage, ImageView.ScaleType.CENTER_CROP);
        }
        ImageView list_shop_goods_add_pic_img_delete = commonViewHolder.findView(R.id.list_shop_goods_add_pic_img_delete);
        list_shop_goods_add_pic_img_delete.setVisibility(!StringsKt.isBlank(data.getPath()) ? View.VISIBLE : View.GONE);
        list_shop_goods_add_pic_img_delete.setOnClickListener((View view) -> {
            // 删除图片
            callBack.invoke(position);
        });
    }

    public final Function1<Integer,Unit> getCallBack() {
        return this.callBack;
    }

}
