package app.timepicker;

import android.content.Context;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Callback taking the chosen string: it stores it as the picker value with mode "01" and shows the
 * picker.
 */
public final class SelectionCallback extends Lambda implements Function1 {
    public final Context context;
    public final boolean enabled;

    @Override
    public Object invoke(Object input) {
        String values = (String)input;
        Intrinsics.e(values, "values");
        Picker picker = Picker.instance;
        // Mode and value are static fields, so both must be set before show reads them.
        Picker.mode = "01";
        Picker.value = values;
        picker.show(context, enabled);

        return Unit.INSTANCE;
    }

    /**
     * Only context and enabled are kept; index, selected and position are accepted but unused.
     */
    public SelectionCallback(int index, Context context, boolean selected, int position, boolean enabled) {
        super(1);
        this.context = context;
        this.enabled = enabled;
    }
}
