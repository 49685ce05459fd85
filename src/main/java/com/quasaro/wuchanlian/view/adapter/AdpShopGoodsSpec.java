/*
 * Binds a spec option for the goods form. It shows the spec name and uses one background drawable
 * for selected specs and another for unselected ones.
 */
package com.quasaro.wuchanlian.view.adapter;

import android.content.Context;
import android.widget.TextView;

import com.quasaro.wuchanlian.R;
import com.quasaro.wuchanlian.dataclass.GoodsSpecData;

import app.common.adapter.CommonAdapter;
import app.common.adapter.CommonViewHolder;

/** 创建商品时：规格选择**/
public final class AdpShopGoodsSpec extends CommonAdapter<GoodsSpecData> {


    public AdpShopGoodsSpec(Context context, int layoutId) {
        super(context, layoutId);
    }

    @Override
    public void convert(CommonViewHolder commonViewHolder, GoodsSpecData data, Object item, int position) {
        TextView list_shop_goods_spec_add_or_update_item_tv_title = commonViewHolder.findView(R.id.list_shop_goods_spec_add_or_update_item_tv_title);
        list_shop_goods_spec_add_or_update_item_tv_title.setText(data.getSpecName());
        // The adapter never changes isSelect() itself, so the background changes only after the
        // data is updated and the row is rebound.
        list_shop_goods_spec_add_or_update_item_tv_title.setBackgroundResource(data.isSelect() ? R.drawable.huise_shixin_lvse_biankuang_yuanjiao : R.drawable.huise_shixin_yuanjiao);
    }
}
