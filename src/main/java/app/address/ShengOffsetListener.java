/*
 * Records each integer from the Sheng list's scroll callback in the offset holder shared with
 * ShengScrollListener, which compares it with the snap threshold when scrolling stops.
 */
package app.address;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

public final class ShengOffsetListener extends Lambda implements Function1 {
    public final Ref.IntRef offset;

    @Override
    public Object invoke(Object value) {
        this.offset.element = ((Number) value).intValue();
        return Unit.INSTANCE;
    }

    public ShengOffsetListener(Ref.IntRef offset) {
        super(1);
        this.offset = offset;
    }
}
