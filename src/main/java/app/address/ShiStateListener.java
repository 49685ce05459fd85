package app.address;

import android.widget.AbsListView;

import kotlin.Unit;
import kotlin.jvm.functions.Function4;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

/**
 * Keeps the first visible row of the city list up to date for ShiScrollListener. Only that one
 * argument is used.
 */
public final class ShiStateListener extends Lambda implements Function4 {
    public final Ref.IntRef position;

    @Override
    public Object invoke(Object obj, Object obj2, Object obj3, Object obj4) {
        AbsListView absListView = (AbsListView) obj;
        int intValue = ((Number) obj2).intValue();
        ((Number) obj3).intValue();
        ((Number) obj4).intValue();
        Intrinsics.checkNotNullParameter(absListView, "view");
        this.position.element = intValue;
        return Unit.INSTANCE;
    }

    public ShiStateListener(Ref.IntRef position) {
        super(4);
        this.position = position;
    }
}
