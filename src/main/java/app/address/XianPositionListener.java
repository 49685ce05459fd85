package app.address;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

/**
 * Records the value reported by the district list's scroll callback into the IntRef shared with
 * XianScrollListener.
 */
public final class XianPositionListener extends Lambda implements Function1 {
    public final Ref.IntRef position;

    @Override
    public Object invoke(Object obj) {
        int intValue = ((Number) obj).intValue();
        this.position.element = intValue;
        return Unit.INSTANCE;
    }

    public XianPositionListener(Ref.IntRef position) {
        super(1);
        this.position = position;
    }
}
