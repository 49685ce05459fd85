/*
 * Binds one shop order to a list row: the order number, a status label, one inflated child view
 * per ordered goods item, the formatted total and the action buttons. The status label comes from
 * the parsed numeric status. The ship button's visibility is checked against the raw status
 * string. A tap on the ship button goes to the constructor's three-argument callback with this
 * adapter, action code 0 and the row position, so the owner decides what shipping does.
 */
package com.quasaro.wuchanlian.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quasaro.wuchanlian.R;
import com.quasaro.wuchanlian.dataclass.MineOrderData;
import com.quasaro.wuchanlian.dataclass.MineOrderGoodsData;
import com.quasaro.wuchanlian.dataclass.MineOrderGoodsSpecData;
import com.quasaro.wuchanlian.tools.MyExpandKt;

import app.common.adapter.CommonAdapter;
import app.common.adapter.CommonViewHolder;
import app.image.ImageLoader;

import app.support.StringHelper;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.text.StringsKt;

public final class AdpShopOrder extends CommonAdapter<MineOrderData> {
    /**
     * Receives (adapter, action code, row position); the only code this class sends is 0, from the
     * ship button.
     */
    private final Function3<AdpShopOrder, Integer, Integer, Unit> callBack;

    public AdpShopOrder(Context context, int layoutId, Function3<? super AdpShopOrder, ? super Integer, ? super Integer, Unit> callBack) {
        super(context, layoutId);
        // The cast only narrows the wildcard bounds so invoke can be called with this adapter and
        // two Integers; it is unchecked at runtime.
        this.callBack = (Function3<AdpShopOrder, Integer, Integer, Unit>) callBack;
    }

    public final Function3<AdpShopOrder, Integer, Integer, Unit> getCallBack() {
        return this.callBack;
    }

    @Override // app.common.adapter.CommonAdapter
    public void convert(CommonViewHolder commonViewHolder, MineOrderData mineOrderData, Object extra, int position) {
        TextView orderNumberView = commonViewHolder.findView(R.id.list_shop_order_list_item_tv_order_number);
        orderNumberView.setText("订单号：" + mineOrderData.getOrderNo());
        TextView textView = commonViewHolder.findView(R.id.list_shop_order_list_item_tv_status);
        // toIntOrNull yields null for non-numeric text, so such orders fall through every branch
        // and show an empty label; numbers other than 0, 2, 3 and 4 do the same.
        Integer status = StringsKt.toIntOrNull(mineOrderData.getOrderStatus());
        String str = "";
        if (status == null || status.intValue() != 0) {
            if (status == null || status.intValue() != 2) {
                if (status == null || status.intValue() != 3) {
                    if (status != null && status.intValue() == 4) {
                        str = "已完成";
                    }
                } else {
                    str = "待收货";
                }
            } else {
                str = "待发货";
            }
        } else {
            str = "待付款";
        }
        textView.setText(str);
        LinearLayout linearLayout = commonViewHolder.findView(R.id.list_shop_order_list_item_layout_goods);
        // Rows are recycled, so clearing is required: without it a row would keep the goods views
        // of the order it showed before and append the new ones after them.
        linearLayout.removeAllViews();
        for (MineOrderGoodsData mineOrderGoodsData : mineOrderData.getList()) {
            // With a null parent, the layout_* attributes on the child layout's root are not
            // applied; addView then gives the child the LinearLayout's default layout params.
            View itemView = LayoutInflater.from(linearLayout.getContext()).inflate(R.layout.list_mine_order_list_child_item, null);
            ImageView imageView = itemView.findViewById(R.id.list_mine_order_list_child_item_img_pic);
            String goodsImg = mineOrderGoodsData.getGoodsImg();
            // The image loads with the default placeholder and error image, cropped to fill.
            int placeholderRes = ImageLoader.defaultPlaceholder;
            int errorRes = ImageLoader.defaultErrorImage;
            ImageView.ScaleType scaleType = ImageView.ScaleType.CENTER_CROP;
            StringHelper.getImageManager(imageView, "imageView", goodsImg, "picPath", scaleType, "scaleType").bind(imageView, goodsImg, StringHelper.buildImageOptions(scaleType, placeholderRes, errorRes));
            ((TextView) itemView.findViewById(R.id.list_mine_order_list_child_item_tv_title)).setText(mineOrderGoodsData.getGoodsTitle());
            StringBuffer stringBuffer = new StringBuffer();
            // Each spec value is followed by one space, so specs "A" and "B" give "A B " with a
            // trailing space; an item with no specs shows an empty string.
            for (MineOrderGoodsSpecData mineOrderGoodsSpecData : mineOrderGoodsData.getList()) {
                stringBuffer.append(mineOrderGoodsSpecData.getSpecValue());
                stringBuffer.append(" ");
            }
            ((TextView) itemView.findViewById(R.id.list_mine_order_list_child_item_tv_guige)).setText(stringBuffer.toString());
            ((TextView) itemView.findViewById(R.id.list_mine_order_list_child_item_tv_number)).setText("x" + mineOrderGoodsData.getGoodsCount());
            linearLayout.addView(itemView);
        }
        TextView allMoneyView = commonViewHolder.findView(R.id.list_shop_order_list_item_tv_all_money);
        allMoneyView.setText("订单金额：¥" + MyExpandKt.onFormat(mineOrderData.getTotalAmount(), 2, false));
        View logisticsButton = commonViewHolder.findView(R.id.list_shop_order_list_item_btn_wuliu);
        // Both buttons are reset to INVISIBLE, not GONE, on every bind. This keeps the row
        // layout fixed and stops a recycled row from showing a stale button.
        logisticsButton.setVisibility(View.INVISIBLE);
        View shipButton = commonViewHolder.findView(R.id.list_shop_order_list_item_btn_fahuo);
        shipButton.setVisibility(View.INVISIBLE);
        // Compares the raw string, so a status of "02" parses to 2 for the label yet leaves the
        // button hidden.
        if ("2".equals(mineOrderData.getOrderStatus())) {
            shipButton.setVisibility(View.VISIBLE);
            // The listener captures the position from this bind. Rows with other statuses keep any
            // earlier listener, but an INVISIBLE view receives no clicks.
            shipButton.setOnClickListener(view -> getCallBack().invoke(this, 0, position));
        }
    }
}
