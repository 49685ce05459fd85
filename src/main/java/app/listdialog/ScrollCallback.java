package app.listdialog;

import android.widget.AbsListView;

import i.f_2;
import i.j.b.r;
import i.j.c.g;
import i.j.c.h_2;
import i.j.c.n;

/**
 * Keeps only the first visible item in the shared holder. The visible count and total count are
 * unboxed and then dropped.
 */
public final class ScrollCallback extends h_2 implements r {
    public final n $state;

    public ScrollCallback(n state) {
        super(4);
        this.$state = state;
    }

    @Override
    public Object invoke(Object view, Object firstVisible, Object visibleCount, Object totalCount) {
        AbsListView absListView = (AbsListView) view;
        int firstVisibleItem = ((Number) firstVisible).intValue();
        ((Number) visibleCount).intValue();
        ((Number) totalCount).intValue();
        g.e(absListView, "view");
        // The scroll-state handler reads this value after scrolling stops.
        this.$state.c = firstVisibleItem;
        return f_2.a;
    }
}
