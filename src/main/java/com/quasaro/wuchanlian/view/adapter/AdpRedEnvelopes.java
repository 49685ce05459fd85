/*
 * Binds each red-envelope row from a SendRedEnvelopesItemData and reports claim taps through a
 * callback that receives the row position. getReceived() decides the row state. A value of 0 hides
 * the amount and shows the claim button; any other value shows the amount and removes the button.
 */
package com.quasaro.wuchanlian.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.quasaro.wuchanlian.R;
import com.quasaro.wuchanlian.dataclass.SendRedEnvelopesItemData;

import app.common.adapter.CommonAdapter;
import app.common.adapter.CommonViewHolder;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**红包适配器**/
public final class AdpRedEnvelopes extends CommonAdapter<SendRedEnvelopesItemData> {
    private final Function1<Integer, Unit> callBack;
    public AdpRedEnvelopes(Context context, int layoutId, Function1<? super Integer, Unit> callBack) {
        super(context, layoutId);
        this.callBack = (Function1<Integer, Unit>) callBack;
    }

    @Override
    public void convert(CommonViewHolder commonViewHolder, SendRedEnvelopesItemData data, Object item, int position) {
        TextView tv_name = commonViewHolder.findView(R.id.list_red_envelopes_item_tv_name);
        tv_name.setText(data.getSender());
        TextView tv_type = commonViewHolder.findView(R.id.list_red_envelopes_item_tv_type);
        // Only a grantType of 1 is labelled random; every other value, including 0, is labelled
        // fixed.
        tv_type.setText(data.getGrantType() == 1 ? "随机红包" : "固定红包");
        TextView tv_title = commonViewHolder.findView(R.id.list_red_envelopes_item_tv_title);
        tv_title.setText(data.getTitle());
        TextView tv_remark = commonViewHolder.findView(R.id.list_red_envelopes_item_tv_remark);
        tv_remark.setText(data.getWishes());
        TextView tv_date = commonViewHolder.findView(R.id.list_red_envelopes_item_tv_date);
        tv_date.setText(data.getCreateTime());
        TextView tv_price = commonViewHolder.findView(R.id.list_red_envelopes_item_tv_price);
        tv_price.setText("¥"+data.getAmount());
        // INVISIBLE rather than GONE keeps the price's space, so the row layout does not shift
        // between claimed and unclaimed rows.
        tv_price.setVisibility(data.getReceived() != 0 ? View.VISIBLE : View.INVISIBLE);
        TextView tv_btn = commonViewHolder.findView(R.id.list_red_envelopes_item_tv_btn);
        if(data.getReceived() == 0){
            // 去领取
            tv_btn.setVisibility(View.VISIBLE);
            // The listener passes the position captured at bind time, so the caller must find the
            // envelope in its own list by that index.
            tv_btn.setOnClickListener((View view) -> {
                // 去领取
                callBack.invoke(position);
            });
        }else{
            tv_btn.setVisibility(View.GONE);
        }

    }

    public final Function1<Integer,Unit> getCallBack() {
        return this.callBack;
    }
}
