package app.listdialog;

import android.widget.AbsListView;

import com.example.xutils.view.refresh.listview.BaseRefreshListView;

import i.f_2;
import i.j.b.l;
import i.j.b.p;
import i.j.c.g;
import i.j.c.h_2;
import i.j.c.n;

import org.xutils.common.util.DensityUtil;

public final class ScrollSelector extends h_2 implements p {
    public final n $currentIndex;
    public final n $itemHeight;
    public final BaseRefreshListView $listView;
    public final l $onPageChanged;

    public ScrollSelector(n itemHeight, n currentIndex, BaseRefreshListView listView, l onPageChanged) {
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
        g.e(absListView, "view");
        // once scrolling stops, snap to the item nearest to the top
        if (scrollState == 0) {
            int nextIndex = this.$itemHeight.c + 1;
            // Each row is counted as 40dp, so this is the bottom edge of row nextIndex minus half
            // a row. Example: with the stored value 3, the limit is 4*40-20 = 140dp in pixels. At
            // or above the compared position, select the lower row, otherwise the next one.
            if ((DensityUtil.dip2px(40.0f) * nextIndex) - DensityUtil.dip2px(20.0f) >= this.$currentIndex.c) {
                this.$listView.setSelection(this.$itemHeight.c);
                l onPageChanged = this.$onPageChanged;
                // The callback always gets the selected row plus two, so the value it reports is
                // offset from the list position.
                onPageChanged.invoke(this.$itemHeight.c + 2);
            } else {
                this.$listView.setSelection(this.$itemHeight.c + 1);
                l onPageChanged2 = this.$onPageChanged;
                onPageChanged2.invoke(this.$itemHeight.c + 3);
            }
        }
        return f_2.a;
    }
}
