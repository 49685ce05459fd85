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
    public final Ref.IntRef $currentIndex;
    public final Ref.IntRef $itemHeight;
    public final BaseRefreshListView $listView;
    public final Function1 $onPageChanged;

    public ScrollSelector(Ref.IntRef itemHeight, Ref.IntRef currentIndex, BaseRefreshListView listView, Function1 onPageChanged) {
        super(2);
        this.$itemHeight = itemHeight;
        this.$currentIndex = currentIndex;
        this.$listView = listView;
        this.$onPageChanged = onPageChanged;
    }

    @Override
    public Object invoke(Object view, Object state) {
        AbsListView absListView = (AbsListView) view;
        int scrollState = ((Number) state).intValue();
        Intrinsics.checkNotNullParameter(absListView, "view");
        // once scrolling stops, snap to the item nearest to the top
        if (scrollState == 0) {
            int nextIndex = this.$itemHeight.element + 1;
            // Each row is counted as 40dp, so this is the bottom edge of row nextIndex minus half
            // a row. Example: with the stored value 3, the limit is 4*40-20 = 140dp in pixels. At
            // or above the compared position, select the lower row, otherwise the next one.
            if ((DensityUtil.dip2px(40.0f) * nextIndex) - DensityUtil.dip2px(20.0f) >= this.$currentIndex.element) {
                this.$listView.setSelection(this.$itemHeight.element);
                Function1 onPageChanged = this.$onPageChanged;
                // The callback always gets the selected row plus two, so the value it reports is
                // offset from the list position.
                onPageChanged.invoke(this.$itemHeight.element + 2);
            } else {
                this.$listView.setSelection(this.$itemHeight.element + 1);
                Function1 onPageChanged2 = this.$onPageChanged;
                onPageChanged2.invoke(this.$itemHeight.element + 3);
            }
        }
        return Unit.INSTANCE;
    }
}
