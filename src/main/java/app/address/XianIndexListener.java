/*
 * Mirrors the other index listener: a four-argument scroll callback that stores the first visible
 * row into a Ref.IntRef shared with its creator. Only the view and first row are checked or kept;
 * the two counts are converted only.
 */
package app.address;

import android.widget.AbsListView;

import kotlin.Unit;
import kotlin.jvm.functions.Function4;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

public final class XianIndexListener extends Lambda implements Function4 {
    public final Ref.IntRef firstVisible;

    @Override
    public Object invoke(Object view, Object firstVisibleItem, Object visibleCount, Object totalCount) {
        AbsListView absListView = (AbsListView) view;
        int firstVisibleRow = ((Number) firstVisibleItem).intValue();
        ((Number) visibleCount).intValue();
        ((Number) totalCount).intValue();
        Intrinsics.checkNotNullParameter(absListView, "view");
        // Overwrites the shared value on every call, so readers only ever see the most recent row.
        this.firstVisible.element = firstVisibleRow;
        return Unit.INSTANCE;
    }

    public XianIndexListener(Ref.IntRef firstVisible) {
        super(4);
        this.firstVisible = firstVisible;
    }
}
