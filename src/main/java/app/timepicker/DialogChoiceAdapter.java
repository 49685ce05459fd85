/*
 * Binds each list item, which must be a String, to the title TextView of a row in a choice dialog
 * list built from the row layout given to the constructor.
 */
package app.timepicker;

import android.content.Context;
import android.widget.TextView;

import com.quasaro.wuchanlian.R;

import app.common.adapter.CommonAdapter;
import app.common.adapter.CommonViewHolder;

import kotlin.jvm.internal.Intrinsics;

public final class DialogChoiceAdapter extends CommonAdapter {
    @Override
    public void convert(CommonViewHolder commonViewHolder, Object item, Object extra, int position) {
        // The cast runs before the null checks, so a non-String item throws ClassCastException,
        // while a null item passes the cast and fails the check below.
        String data = (String)item;
        Intrinsics.checkNotNullParameter(commonViewHolder, "commonViewHolder");
        Intrinsics.checkNotNullParameter(data, "data");
        TextView tvTitle = (TextView)commonViewHolder.findView(R.id.list_dialog_choice_item_tv_title);
        tvTitle.setText(data);
    }

    public DialogChoiceAdapter(Context context, int layoutId) {
        super(context, layoutId);
        Intrinsics.checkNotNullParameter(context, "context");
    }
}
