package app.address;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

/**
 * Stores the scroll value from the province list's callback for ShengScrollListener's snap
 * decision.
 */
public final class ShengPositionListener extends Lambda implements Function1 {
    public final Ref.IntRef position;

    @Override
    public Object invoke(Object obj) {
        int intValue = ((Number) obj).intValue();
        this.position.element = intValue;
        return Unit.INSTANCE;
    }

    public ShengPositionListener(Ref.IntRef position) {
        super(1);
        this.position = position;
    }
}
