package app.listdialog;

import android.widget.AbsListView;

import kotlin.Unit;
import kotlin.jvm.functions.Function4;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;


/**
 * Keeps only the first visible item in the shared holder. The visible count and total count are
 * unboxed and then dropped.
 */
public final class ScrollCallback extends Lambda implements Function4 {
    public final Ref.IntRef $state;

    public ScrollCallback(Ref.IntRef state) {
        super(4);
        this.$state = state;
    }

    @Override
    public Object invoke(Object view, Object firstVisible, Object visibleCount, Object totalCount) {
        AbsListView absListView = (AbsListView) view;
        int firstVisibleItem = ((Number) firstVisible).intValue();
        ((Number) visibleCount).intValue();
        ((Number) totalCount).intValue();
        Intrinsics.checkNotNullParameter(absListView, "view");
        // The scroll-state handler reads this value after scrolling stops.
        this.$state.element = firstVisibleItem;
        return Unit.INSTANCE;
    }
}
