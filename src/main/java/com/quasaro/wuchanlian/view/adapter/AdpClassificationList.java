/*
 * Renders the left category list with one row highlighted: when o equals the row position, the
 * flag view shows and the title takes the main colour; otherwise the flag is hidden and the normal
 * title colour is used.
 */
package com.quasaro.wuchanlian.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.quasaro.wuchanlian.R;
import com.quasaro.wuchanlian.dataclass.GoodsTypeData;

import app.common.adapter.CommonAdapter;
import app.common.adapter.CommonViewHolder;

/**
 * 商品分类列表
 */
public final class AdpClassificationList extends CommonAdapter<GoodsTypeData> {
    public AdpClassificationList(Context context, int layoutId) {
        super(context, layoutId);
    }

    @Override
    public void convert(CommonViewHolder commonViewHolder, GoodsTypeData goodsTypeData, Object o, int i) {
        // o is read through its string form, so an Integer 3 or the string "3" both select row 3;
        // a non-numeric or null o makes parseInt throw.
        commonViewHolder.findView(R.id.list_classification_list_item_view_flag)
                .setVisibility(Integer.parseInt(String.valueOf(o)) == i ? View.VISIBLE : View.INVISIBLE);
        final TextView tvTitle = commonViewHolder.findView(R.id.list_classification_list_item_tv_title);
        tvTitle.setText(goodsTypeData.getName());
        tvTitle.setTextColor(Integer.parseInt(String.valueOf(o)) == i ?
                ContextCompat.getColor(tvTitle.getContext(), R.color.main_color) :
                ContextCompat.getColor(tvTitle.getContext(), R.color.tv_title_color));
    }
}
