package app.listdialog;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;


/**
 * Shared callback that writes the position it is given into the left list's static position.
 */
public final class LeftPositionSetter extends Lambda implements Function1 {
    public static final LeftPositionSetter INSTANCE = new LeftPositionSetter();

    public LeftPositionSetter() {
        super(1);
    }

    @Override
    public Object invoke(Object value) {
        ListState.mPositionLeft = ((Number) value).intValue();
        return Unit.INSTANCE;
    }
}
