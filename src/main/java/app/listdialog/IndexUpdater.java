package app.listdialog;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;


/**
 * Stores the integer it is given into the shared holder, so the caller later reads the latest
 * index from it.
 */
public final class IndexUpdater extends Lambda implements Function1 {
    public final Ref.IntRef $state;

    public IndexUpdater(Ref.IntRef state) {
        super(1);
        this.$state = state;
    }

    @Override
    public Object invoke(Object value) {
        int index = ((Number) value).intValue();
        this.$state.element = index;
        return Unit.INSTANCE;
    }
}
