/*
 * Binds one balance-ledger entry to a row. Title, remark and creation time are copied as given,
 * and the trade type code becomes a label through a fixed map. The sign of the amount decides the
 * colour of both the type label and the amount, and whether a plus sign is prefixed.
 */
package com.quasaro.wuchanlian.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.quasaro.wuchanlian.R;
import com.quasaro.wuchanlian.dataclass.SurplusDetailedData;
import com.quasaro.wuchanlian.tools.MyExpandKt;

import app.common.adapter.CommonAdapter;
import app.common.adapter.CommonViewHolder;

import kotlin.Pair;
import kotlin.collections.MapsKt;

import java.util.HashMap;

public final class AdpSurplusDetailed extends CommonAdapter<SurplusDetailedData> {
    /**
     * Maps 16 trade type codes to labels: 1 to 14, then 50 and 51; the codes in between have no
     * entry.
     */
    private final HashMap<Integer, String> mHashMap = MapsKt.hashMapOf(new Pair<>(1, "(线下付款)商品收入"), new Pair<>(2, "充值"), new Pair<>(3, "退款"), new Pair<>(4, "公排回馈收益"), new Pair<>(5, "1级会员邀请佣金"), new Pair<>(6, "提现"), new Pair<>(7, "提现退款"), new Pair<>(8, "领取红包"), new Pair<>(9, "首次回馈1%"), new Pair<>(10, "(线下付款)商品支出"), new Pair<>(11, "(线上付款)商品收入"), new Pair<>(12, "(线上付款)商品支出"), new Pair<>(13, "红包支出"), new Pair<>(14, "红包领取"), new Pair<>(50, "分享商品佣金"), new Pair<>(51, "1级商家邀请佣金"));

    public AdpSurplusDetailed(Context context, int layoutId) {
        super(context, layoutId);
    }

    @Override // app.common.adapter.CommonAdapter
    public void convert(CommonViewHolder commonViewHolder, SurplusDetailedData surplusDetailedData, Object extra, int position) {
        String amountText;
        TextView titleView = commonViewHolder.findView(R.id.list_surplus_detailed_item_tv_biaoti);
        titleView.setText(surplusDetailedData.getTitle());
        TextView textView = commonViewHolder.findView(R.id.list_surplus_detailed_item_tv_type);
        // Unknown codes, including 15 to 49, give null here and are shown as an empty label
        // instead.
        String str = this.mHashMap.get(surplusDetailedData.getTradeType());
        if (str == null) {
            str = "";
        }
        textView.setText(str);
        // Zero counts as income: an amount of 0 gets the main colour, like any positive amount.
        if (surplusDetailedData.getTotalAmount() >= 0.0f) {
            textView.setTextColor(ContextCompat.getColor(textView.getContext(), R.color.main_color));
        } else {
            textView.setTextColor(Color.RED);
        }
        TextView remarkView = commonViewHolder.findView(R.id.list_surplus_detailed_item_tv_remark);
        remarkView.setText(surplusDetailedData.getRemarks());
        TextView textView2 = commonViewHolder.findView(R.id.list_surplus_detailed_item_tv_jine);
        if (surplusDetailedData.getTotalAmount() >= 0.0f) {
            textView2.setTextColor(ContextCompat.getColor(textView2.getContext(), R.color.main_color));
            // Only non-negative amounts get an explicit "+" in front of the formatted value;
            // negative amounts are shown exactly as onFormat returns them.
            amountText = "+" + MyExpandKt.onFormat(surplusDetailedData.getTotalAmount(), 2, false);
        } else {
            textView2.setTextColor(Color.RED);
            amountText = MyExpandKt.onFormat(surplusDetailedData.getTotalAmount(), 2, false);
        }
        textView2.setText(amountText);
        TextView dateView = commonViewHolder.findView(R.id.list_surplus_detailed_item_tv_riqi);
        dateView.setText(surplusDetailedData.getCreateTime());
    }
}
