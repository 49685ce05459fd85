package app.listdialog;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;


/**
 * Shared callback that writes the span count it is given into the static portrait setting.
 */
public final class ColumnSetter extends Lambda implements Function1 {
    public static final ColumnSetter INSTANCE = new ColumnSetter();

    public ColumnSetter() {
        super(1);
    }

    @Override
    public Object invoke(Object value) {
        ListState.portraitSpan = ((Number) value).intValue();
        return Unit.INSTANCE;
    }
}
