/*
 * Copies each number it is called with into a shared Ref.IntRef, so code holding the same IntRef
 * sees the latest value.
 */
package app.address;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

public final class ShiOffsetListener extends Lambda implements Function1 {
    public final Ref.IntRef offset;

    @Override
    public Object invoke(Object value) {
        // Casting to Number accepts any boxed numeric type.
        this.offset.element = ((Number) value).intValue();
        return Unit.INSTANCE;
    }

    public ShiOffsetListener(Ref.IntRef offset) {
        super(1);
        this.offset = offset;
    }
}
