package app.timepicker;

import android.widget.AbsListView;

import com.example.xutils.view.refresh.listview.BaseRefreshListView;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

import java.util.ArrayList;

import org.xutils.common.util.DensityUtil;

/**
 * When the hour list stops scrolling, snaps it to a whole row and records that row's hour in
 * PickerState.
 */
public final class HourScrollListener extends Lambda implements Function2 {
    public final Ref.IntRef indexRef;
    public final Ref.IntRef offsetRef;
    public final BaseRefreshListView listView;
    public final ArrayList hourList;

    @Override
    public Object invoke(Object absListView, Object state) {
        AbsListView view = (AbsListView)absListView;
        int scrollState = ((Number)state).intValue();
        Intrinsics.checkNotNullParameter(view, "view");
        // once scrolling stops, snap to the nearest row and take its hour
        if (scrollState == 0) {
            Object hour = null;
            int one = indexRef.element + 1;
            // Rows are 40dp tall; subtracting 20dp gives the midpoint of the first visible row.
            // With index 2 the midpoint is 100dp; an offset at or below it keeps that row, a
            // larger one moves one row down.
            if (DensityUtil.dip2px(40.0F) * one - DensityUtil.dip2px(20.0F) >= offsetRef.element) {
                listView.setSelection(indexRef.element);
                // The picked value sits two entries past the top row, so hourList needs at least
                // index + 4 entries.
                hour = hourList.get(indexRef.element + 2);
                Intrinsics.checkNotNullExpressionValue(hour, "listXiaoShi[one + 2]");
            } else {
                listView.setSelection(indexRef.element + 1);
                hour = hourList.get(indexRef.element + 3);
                Intrinsics.checkNotNullExpressionValue(hour, "listXiaoShi[one + 3]");
            }
            // Entries must be numeric strings, or parseInt throws NumberFormatException.
            PickerState.selectedHour = Integer.parseInt((String)hour);
        }
        return Unit.INSTANCE;
    }

    public HourScrollListener(Ref.IntRef indexRef, Ref.IntRef offsetRef, BaseRefreshListView listView, ArrayList hourList) {
        super(2);
        this.indexRef = indexRef;
        this.offsetRef = offsetRef;
        this.listView = listView;
        this.hourList = hourList;
    }
}
