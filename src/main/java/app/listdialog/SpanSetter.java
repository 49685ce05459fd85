package app.listdialog;

import i.f_2;
import i.j.b.l;
import i.j.c.h_2;

/**
 * Shared callback that writes the span count it is given into the static landscape setting.
 */
public final class SpanSetter extends h_2 implements l {
    public static final SpanSetter INSTANCE = new SpanSetter();

    public SpanSetter() {
        super(1);
    }

    @Override
    public Object invoke(Object value) {
        ListState.landscapeSpan = ((Number) value).intValue();
        return f_2.a;
    }
}
