/*
 * Binds each saved shipping-address row and routes its three buttons to one shared callback. The
 * callback receives an action code, the row position and this adapter: 0 sets the address as
 * default, 1 edits it, and 2 deletes it. The default button's look depends on isDefault(). A value
 * of 0 shows an outlined button in the main color; any other value shows plain content-colored
 * text.
 */
package com.quasaro.wuchanlian.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.material.button.MaterialButton;
import com.quasaro.wuchanlian.R;
import com.quasaro.wuchanlian.dataclass.ReceivingGoodsAddressData;

import app.common.adapter.CommonAdapter;
import app.common.adapter.CommonViewHolder;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

public final class AdpReceivingGoodsAddress extends CommonAdapter<ReceivingGoodsAddressData>{
    /**
     * Stored with concrete type arguments. The cast from the wildcard form in the constructor is
     * sound because the function only consumes its arguments.
     */
    private final Function3<Integer,Integer , AdpReceivingGoodsAddress, Unit> callBack;

    public AdpReceivingGoodsAddress(Context context, int  layoutId, Function3<? super Integer,? super Integer,? super AdpReceivingGoodsAddress, Unit> callBack) {
        super(context, layoutId);
        this.callBack = (Function3<Integer, Integer, AdpReceivingGoodsAddress, Unit>) callBack;
    }
    @Override
    public void convert(CommonViewHolder commonViewHolder, ReceivingGoodsAddressData data, Object item, int position) {
        TextView tv_name = commonViewHolder.findView(R.id.list_receiving_goods_address_list_item_tv_name);
        tv_name.setText(data.getName());
        TextView tv_tag = commonViewHolder.findView(R.id.list_receiving_goods_address_list_item_tv_tag);
        tv_tag.setText(data.getTag());
        TextView tv_postcode = commonViewHolder.findView(R.id.list_receiving_goods_address_list_item_tv_postcode);
        tv_postcode.setText(data.getPostCode());
        TextView tv_tel = commonViewHolder.findView(R.id.list_receiving_goods_address_list_item_tv_tel);
        tv_tel.setText(data.getTel());
        TextView tv_address = commonViewHolder.findView(R.id.list_receiving_goods_address_list_item_tv_address);
        // The four address parts are joined with no separator, so province A, city B, area C and
        // street D show as ABCD.
        tv_address.setText(data.getProvince() + data.getCity() + data.getArea() + data.getAddress());

        MaterialButton tv_default = commonViewHolder.findView(R.id.list_receiving_goods_address_list_item_tv_default);
        tv_default.setText(data.isDefault() == 0 ? "设置为默认地址" : "默认地址");
        tv_default.setStrokeColorResource(data.isDefault() == 0 ?  R.color.main_color : R.color.transparent);
        tv_default.setTextColor(data.isDefault() == 0 ? ContextCompat.getColor(tv_default.getContext(), R.color.main_color) : ContextCompat.getColor(tv_default.getContext(), R.color.tv_content_color));
        // Tapping the button on the default address does nothing, because isDefault() is checked
        // inside the listener rather than when the listener is attached.
        tv_default.setOnClickListener((View view) -> {
            // 设置为默认地址
            if(data.isDefault() == 0){
                callBack.invoke(0, position, this);
            }
        });


        TextView tv_edit = commonViewHolder.findView(R.id.list_receiving_goods_address_list_item_tv_edit);
        tv_edit.setOnClickListener((View view) -> {
            // 编辑地址
            callBack.invoke(1, position, this);
        });
        TextView tv_delete = commonViewHolder.findView(R.id.list_receiving_goods_address_list_item_tv_delete);
        tv_delete.setOnClickListener((View view) -> {
            // 删除地址
            callBack.invoke(2, position, this);

        });


    }


    public final Function3<Integer,Integer,AdpReceivingGoodsAddress, Unit> getCallBack() {
        return this.callBack;
    }
}
