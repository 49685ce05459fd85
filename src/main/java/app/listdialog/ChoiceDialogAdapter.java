/*
 * List adapter for the choice dialog. It shows each item, which must be a String, in the title
 * text view of the row layout.
 */
package app.listdialog;

import android.content.Context;
import android.widget.TextView;

import app.common.adapter.CommonAdapter;
import app.common.adapter.CommonViewHolder;

import com.quasaro.wuchanlian.R;

import kotlin.jvm.internal.Intrinsics;


public final class ChoiceDialogAdapter extends CommonAdapter {
    public ChoiceDialogAdapter(Context context, int layoutId) {
        super(context, layoutId);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    @Override
    public void convert(CommonViewHolder commonViewHolder, Object data, Object extra, int position) {
        // An item that is not a String throws ClassCastException here, before the null check runs.
        String title = (String) data;
        Intrinsics.checkNotNullParameter(commonViewHolder, "commonViewHolder");
        Intrinsics.checkNotNullParameter(title, "data");
        ((TextView) commonViewHolder.findView(R.id.list_dialog_choice_item_tv_title)).setText(title);
    }
}
