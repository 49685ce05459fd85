/*
 * Adapter for shared goods rows backed by ReceivingGoodsAddressData; convert looks up the picture
 * view by id and writes no data into the row.
 */
package com.quasaro.wuchanlian.view.adapter;

import android.content.Context;

import com.quasaro.wuchanlian.R;
import com.quasaro.wuchanlian.dataclass.ReceivingGoodsAddressData;

import app.common.adapter.CommonAdapter;
import app.common.adapter.CommonViewHolder;

/**
 * 共享商品列表
 */
public final class AdpGoodsShared extends CommonAdapter<ReceivingGoodsAddressData> {
    public AdpGoodsShared(Context context, int layoutId) {
        super(context, layoutId);
    }

    @Override
    public void convert(CommonViewHolder commonViewHolder, ReceivingGoodsAddressData receivingGoodsAddressData, Object o, int i) {
        commonViewHolder.findView(R.id.list_goods_shared_img_tupian);
    }
}
