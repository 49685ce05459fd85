/*
 * Each time the four scroll arguments arrive, this stores the list's first visible row in a shared
 * Ref.IntRef. HourScrollListener reads an IntRef like this as the row to snap from when scrolling
 * stops.
 */
package app.timepicker;

import android.widget.AbsListView;

import kotlin.Unit;
import kotlin.jvm.functions.Function4;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

public final class HourIndexListener extends Lambda implements Function4 {
    public final Ref.IntRef indexRef;

    @Override
    public Object invoke(Object absListView, Object firstVisible, Object visibleCount, Object totalCount) {
        AbsListView view = (AbsListView)absListView;
        int firstVisibleItem = ((Number)firstVisible).intValue();
        ((Number)visibleCount).intValue();
        ((Number)totalCount).intValue();
        Intrinsics.checkNotNullParameter(view, "view");
        // This is overwritten on every scroll callback, so the last call before scrolling stops
        // decides the row.
        indexRef.element = firstVisibleItem;
        return Unit.INSTANCE;
    }

    public HourIndexListener(Ref.IntRef indexRef) {
        // Declares an arity of four to match the four arguments of invoke.
        super(4);
        this.indexRef = indexRef;
    }
}
