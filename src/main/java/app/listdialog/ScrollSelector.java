/*
 * When a list stops scrolling, snaps it to a whole row and reports the chosen index to onIndex. It
 * uses the first visible row and the pixel offset that other listeners keep in shared IntRefs.
 * Rows are taken as 40dp tall.
 */
package app.listdialog;

import android.widget.AbsListView;

import com.example.xutils.view.refresh.listview.BaseRefreshListView;

import org.xutils.common.util.DensityUtil;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

public final class ScrollSelector extends Lambda implements Function2 {
    public final Ref.IntRef offset;
    public final Ref.IntRef firstVisible;
    public final BaseRefreshListView listView;
    public final Function1 onIndex;

    public ScrollSelector(Ref.IntRef firstVisible, Ref.IntRef offset, BaseRefreshListView listView, Function1 onIndex) {
        super(2);
        this.firstVisible = firstVisible;
        this.offset = offset;
        this.listView = listView;
        this.onIndex = onIndex;
    }

    @Override
    public Object invoke(Object view, Object state) {
        AbsListView absListView = (AbsListView) view;
        int scrollState = ((Number) state).intValue();
        Intrinsics.checkNotNullParameter(absListView, "view");
        // once scrolling stops, snap to the item nearest to the top
        if (scrollState == 0) {
            int nextIndex = this.firstVisible.element + 1;
            // The row boundary sits half a row (20dp) before the end of the first visible row. At
            // density 2 with first visible row 3, the threshold is 80 * 4 - 40 = 280. An offset of
            // 270 keeps row 3 and reports 5, while an offset of 300 moves to row 4 and reports 6.
            if ((DensityUtil.dip2px(40.0f) * nextIndex) - DensityUtil.dip2px(20.0f) >= this.offset.element) {
                this.listView.setSelection(this.firstVisible.element);
                this.onIndex.invoke(this.firstVisible.element + 2);
            } else {
                this.listView.setSelection(this.firstVisible.element + 1);
                this.onIndex.invoke(this.firstVisible.element + 3);
            }
        }
        return Unit.INSTANCE;
    }
}
