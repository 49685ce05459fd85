package app.listdialog;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;


/**
 * Stores the integer it is given into the shared holder, so the caller later reads the latest
 * offset from it.
 */
public final class OffsetListener extends Lambda implements Function1 {
    public final Ref.IntRef offset;

    public OffsetListener(Ref.IntRef offset) {
        super(1);
        this.offset = offset;
    }

    @Override
    public Object invoke(Object value) {
        this.offset.element = ((Number) value).intValue();
        return Unit.INSTANCE;
    }
}
