package app.timepicker;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

/**
 * Stores each number it receives into the shared IntRef, truncated to int.
 */
public final class IndexSetter extends Lambda implements Function1 {
    public final Ref.IntRef valueRef;

    @Override
    public Object invoke(Object input) {
        // Any Number works; a fractional value is truncated toward zero.
        int intValue = ((Number)input).intValue();
        valueRef.element = intValue;
        return Unit.INSTANCE;
    }

    public IndexSetter(Ref.IntRef valueRef) {
        super(1);
        this.valueRef = valueRef;
    }
}
