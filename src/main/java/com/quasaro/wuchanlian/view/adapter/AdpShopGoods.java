/*
 * Binds a merchant's goods rows and routes the row buttons to one callback that takes this
 * adapter, an action code and the row position. The item argument selects the mode. Item 0 offers
 * list (code 0), edit (code 2) and delete (code 3). Any other number offers only delist (code 1)
 * and hides edit and delete. Image, name, sold count and minimum price are shown in both modes.
 */
package com.quasaro.wuchanlian.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quasaro.wuchanlian.R;
import com.quasaro.wuchanlian.dataclass.GoodsData;

import app.common.adapter.CommonAdapter;
import app.common.adapter.CommonViewHolder;
import app.image.ImageLoader;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

public final class AdpShopGoods extends CommonAdapter<GoodsData>{
    /**
     * The arguments are the adapter, the action code and the row position, in that order.
     */
    private final Function3<AdpShopGoods, Integer, Integer, Unit> callBack;


    public AdpShopGoods(Context context, int layoutId, Function3<? super AdpShopGoods, ? super Integer, ? super Integer, Unit> callBack) {
        super(context, layoutId);
        this.callBack = (Function3<AdpShopGoods, Integer, Integer, Unit>) callBack;
    }

    @Override
    public void convert(CommonViewHolder commonViewHolder, GoodsData data, Object item, int position) {
        ImageView img_pic = commonViewHolder.findView(R.id.list_shop_goods_item_img_pic);
        ImageLoader.loadImage(img_pic, data.getPicImg(), ImageLoader.defaultPlaceholder, ImageLoader.defaultErrorImage, ImageView.ScaleType.CENTER_CROP);
        TextView tv_title = commonViewHolder.findView(R.id.list_shop_goods_item_tv_title);
        tv_title.setText(data.getGoodsName());
        TextView tv_sale = commonViewHolder.findView(R.id.list_shop_goods_item_tv_sale);
        tv_sale.setText("已售出：" + data.getSales());
        TextView tv_price = commonViewHolder.findView(R.id.list_shop_goods_item_tv_price);
        tv_price.setText("¥"+data.getMinPrice());
        TextView tv_up = commonViewHolder.findView(R.id.list_shop_goods_item_tv_up);
        // item is converted to text and parsed as an int, so it must be an integer or a string of
        // digits. Null or non-numeric text throws NumberFormatException. The same parse is
        // repeated for the other two buttons, so all three follow one mode.
        if(Integer.parseInt(String.valueOf(item)) == 0){
            tv_up.setText("上架");
            tv_up.setOnClickListener((View view) -> {
                // 上架
                callBack.invoke(this, 0, position);
            });
        }else{
            tv_up.setText("下架");
            tv_up.setOnClickListener((View view) -> {
                // 下架
                callBack.invoke(this, 1, position);
            });
        }
        TextView tv_update = commonViewHolder.findView(R.id.list_shop_goods_item_tv_update);
        if(Integer.parseInt(String.valueOf(item)) == 0){
            tv_update.setVisibility(View.VISIBLE);
            tv_update.setOnClickListener((View view) -> {
                // 修改
                callBack.invoke(this, 2, position);
            });
        }else{
            // INVISIBLE rather than GONE keeps the button's space, so the row layout is the same
            // size in both modes.
            tv_update.setVisibility(View.INVISIBLE);
        }

        TextView tv_delete = commonViewHolder.findView(R.id.list_shop_goods_item_tv_delete);
        if(Integer.parseInt(String.valueOf(item)) == 0){
            tv_delete.setVisibility(View.VISIBLE);
            tv_delete.setOnClickListener((View view) -> {
                // 删除
                callBack.invoke(this, 3, position);
            });
        }else{
            tv_delete.setVisibility(View.INVISIBLE);
        }

    }

    public final Function3<AdpShopGoods,Integer,Integer,Unit> getCallBack() {
        return this.callBack;
    }
}
