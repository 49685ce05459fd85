package app.listdialog;

import i.f_2;
import i.j.b.l;
import i.j.c.h_2;
import i.j.c.n;

/**
 * Stores the integer it is given into the shared holder, so the caller later reads the latest
 * index from it.
 */
public final class IndexUpdater extends h_2 implements l {
    public final n $state;

    public IndexUpdater(n state) {
        super(1);
        this.$state = state;
    }

    @Override
    public Object invoke(Object value) {
        int index = ((Number) value).intValue();
        this.$state.c = index;
        return f_2.a;
    }
}
