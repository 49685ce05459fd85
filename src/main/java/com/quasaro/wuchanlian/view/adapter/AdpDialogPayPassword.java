/*
 * Grid adapter over fixed strings, with each cell showing one string; the constructor copies the
 * given list into the adapter's own list.
 */
package com.quasaro.wuchanlian.view.adapter;

import android.content.Context;
import android.widget.TextView;

import com.quasaro.wuchanlian.R;

import app.common.adapter.CommonAdapter;
import app.common.adapter.CommonViewHolder;

import java.util.List;

/**
 * 验证密码
 */
public final class AdpDialogPayPassword extends CommonAdapter<String> {
    public AdpDialogPayPassword(Context context, int layoutId, List<String> list) {
        super(context, layoutId);

        // Clearing first makes the passed list the whole content; a null list makes addAll throw.
        getMListT().clear();
        getMListT().addAll(list);
    }

    @Override
    public void convert(CommonViewHolder commonViewHolder, String str, Object o, int i) {
        final TextView textView = commonViewHolder.findView(R.id.grid_dialog_pay_password_item_tv_title);
        textView.setText(str);
    }
}
