package app.listdialog;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;


/**
 * Shared callback that writes the position it is given into the right list's static position.
 */
public final class RightPositionSetter extends Lambda implements Function1 {
    public static final RightPositionSetter INSTANCE = new RightPositionSetter();

    public RightPositionSetter() {
        super(1);
    }

    @Override
    public Object invoke(Object value) {
        ListState.mPositionRight = ((Number) value).intValue();
        return Unit.INSTANCE;
    }
}
