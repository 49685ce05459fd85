package app.listdialog;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;


/**
 * Shared callback that writes the span count it is given into the static landscape setting.
 */
public final class SpanSetter extends Lambda implements Function1 {
    public static final SpanSetter INSTANCE = new SpanSetter();

    public SpanSetter() {
        super(1);
    }

    @Override
    public Object invoke(Object value) {
        ListState.landscapeSpan = ((Number) value).intValue();
        return Unit.INSTANCE;
    }
}
