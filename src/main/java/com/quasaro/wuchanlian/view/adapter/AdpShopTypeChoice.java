/*
 * Shows a list of category titles and colours the selected one. The selected index arrives as the
 * adapter's extra value, and each row compares it with its own position to choose the highlight
 * colour or the normal title colour.
 */
package com.quasaro.wuchanlian.view.adapter;

import android.content.Context;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.quasaro.wuchanlian.R;

import app.common.adapter.CommonAdapter;
import app.common.adapter.CommonViewHolder;

public final class AdpShopTypeChoice extends CommonAdapter<String> {
    public AdpShopTypeChoice(Context context, int layoutId) {
        super(context, layoutId);
    }

    @Override // app.common.adapter.CommonAdapter
    public void convert(CommonViewHolder commonViewHolder, String data, Object extra, int position) {
        int colorRes;
        TextView textView = commonViewHolder.findView(R.id.list_shop_type_choice_item_tv_title);
        textView.setText(data);
        Context context;
        // extra must print as a decimal integer; String.valueOf(null) gives "null", and parseInt
        // then throws NumberFormatException. For example, extra 2 highlights only the third row.
        if (Integer.parseInt(String.valueOf(extra)) == position) {
            context = textView.getContext();
            colorRes = R.color.main_color;
        } else {
            context = textView.getContext();
            colorRes = R.color.tv_title_color;
        }
        textView.setTextColor(ContextCompat.getColor(context, colorRes));
    }
}
