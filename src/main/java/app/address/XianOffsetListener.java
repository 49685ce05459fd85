/*
 * Records each integer from the Xian list's scroll callback in the offset holder shared with
 * XianScrollListener, which reads it when scrolling stops to decide the snap.
 */
package app.address;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

public final class XianOffsetListener extends Lambda implements Function1 {
    public final Ref.IntRef offset;

    @Override
    public Object invoke(Object value) {
        this.offset.element = ((Number) value).intValue();
        return Unit.INSTANCE;
    }

    public XianOffsetListener(Ref.IntRef offset) {
        super(1);
        this.offset = offset;
    }
}
