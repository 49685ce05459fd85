/*
 * Binds each settings row from a SetData: an optional icon, the title, an optional switch and an
 * optional forward arrow. Only switch taps reach the callback, which receives the row position and
 * the switch's new checked state.
 */
package com.quasaro.wuchanlian.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.quasaro.wuchanlian.R;
import com.quasaro.wuchanlian.dataclass.SetData;

import app.common.adapter.CommonAdapter;
import app.common.adapter.CommonViewHolder;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/** 设置页适配器**/
public final class AdpSet extends CommonAdapter<SetData> {

    private final Function2<Integer, Object, Unit> callBack;

    public AdpSet(Context context, int layoutId, Function2<? super Integer, Object, Unit> callBack) {
        super(context, layoutId);
        this.callBack = (Function2<Integer, Object, Unit>) callBack;
    }

    @Override
    public void convert(CommonViewHolder commonViewHolder, SetData data, Object item, int position) {
        ImageView img_icon = commonViewHolder.findView(R.id.list_set_item_img_icon);
        // An icon value of 0 is not a drawable resource, so the icon view is removed from the
        // layout instead of being set.
        if(data.getIcon() == 0) {
            img_icon.setVisibility(View.GONE);
        }else{
            img_icon.setVisibility(View.VISIBLE);
            img_icon.setImageResource(data.getIcon());
        }
        TextView tv_title = commonViewHolder.findView(R.id.list_set_item_tv_title);
        tv_title.setText(data.getTitle());
        Switch switch_ = commonViewHolder.findView(R.id.list_set_item_switch);
        // isSwitchOpen() has three states: -1 hides the switch, 1 shows it checked, and any other
        // value shows it unchecked.
        if(data.isSwitchOpen() != -1) {
            switch_.setChecked(data.isSwitchOpen() == 1 ? true : false);
            switch_.setOnClickListener((View view) -> {
                // A click listener on a switch fires after the switch has toggled, so isChecked()
                // here is the new state, passed boxed as a Boolean in the Object slot.
                callBack.invoke(position, switch_.isChecked());
            });
            switch_.setVisibility(View.VISIBLE);
        }else{
            switch_.setVisibility(View.GONE);
        }
        ImageView img_next = commonViewHolder.findView(R.id.list_set_item_img_next);
        img_next.setVisibility(data.isClick() ? View.VISIBLE : View.GONE);
    }

    public final Function2<Integer,Object,Unit> getCallBack() {
        return this.callBack;
    }
}
