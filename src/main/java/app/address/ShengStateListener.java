package app.address;

import android.widget.AbsListView;

import kotlin.Unit;
import kotlin.jvm.functions.Function4;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

/**
 * Updates the shared position with the first visible province row. The other two arguments are
 * read only to be discarded.
 */
public final class ShengStateListener extends Lambda implements Function4 {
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

    public ShengStateListener(Ref.IntRef position) {
        super(4);
        this.position = position;
    }
}
