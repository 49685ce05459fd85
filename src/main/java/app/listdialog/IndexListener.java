/*
 * Scroll callback that records the list's first visible row in a shared IntRef. ScrollSelector
 * reads that value when scrolling stops to decide which row to snap to.
 */
package app.listdialog;

import android.widget.AbsListView;

import kotlin.Unit;
import kotlin.jvm.functions.Function4;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;


public final class IndexListener extends Lambda implements Function4 {
    public final Ref.IntRef firstVisible;

    public IndexListener(Ref.IntRef firstVisible) {
        super(4);
        this.firstVisible = firstVisible;
    }

    @Override
    public Object invoke(Object view, Object firstVisibleItem, Object visibleCount, Object totalCount) {
        AbsListView absListView = (AbsListView) view;
        int firstVisibleRow = ((Number) firstVisibleItem).intValue();
        ((Number) visibleCount).intValue();
        ((Number) totalCount).intValue();
        Intrinsics.checkNotNullParameter(absListView, "view");
        // Written on every scroll event, so the holder always has the latest first visible row.
        this.firstVisible.element = firstVisibleRow;
        return Unit.INSTANCE;
    }
}
