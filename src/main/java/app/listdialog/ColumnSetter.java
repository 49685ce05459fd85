package app.listdialog;

import i.f_2;
import i.j.b.l;
import i.j.c.h_2;

/**
 * Shared callback that writes the span count it is given into the static portrait setting.
 */
public final class ColumnSetter extends h_2 implements l {
    public static final ColumnSetter INSTANCE = new ColumnSetter();

    public ColumnSetter() {
        super(1);
    }

    @Override
    public Object invoke(Object value) {
        ListState.portraitSpan = ((Number) value).intValue();
        return f_2.a;
    }
}
