package app.address;

import android.widget.AbsListView;
import android.widget.ListView;

import app.base.BaseApplication;
import app.support.StringHelper;
import app.util.ScreenUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

/**
 * Runs on scroll-state changes of the district list. Only state 0 (idle) acts: it snaps the list
 * to a whole row and updates mXian.
 */
public final class XianScrollListener extends Lambda implements Function2 {
    public final Ref.IntRef offset;
    public final Ref.IntRef firstVisible;

    @Override
    public Object invoke(Object view, Object state) {
        AbsListView absListView = (AbsListView) view;
        int scrollState = ((Number) state).intValue();
        Intrinsics.checkNotNullParameter(absListView, "view");
        if (scrollState == 0) {
            // Row height is 40dp, rounded to pixels. For example, at density 3.0 a row is 120px,
            // so with firstVisible 4 the five rows total 600px.
            int rowCount = this.firstVisible.element + 1;
            // density is fetched once and cached. A value of zero or less means it has not been
            // read yet.
            if (ScreenUtils.density <= 0.0F) {
                ScreenUtils.density = StringHelper.getDisplayMetrics(BaseApplication.Companion, "BaseApplication.instance.resources").density;
            }
            float density = ScreenUtils.density;
            int rowsHeight = rowCount * (int) (40.0F * density + 0.5F);
            if (density <= 0.0F) {
                ScreenUtils.density = StringHelper.getDisplayMetrics(BaseApplication.Companion, "BaseApplication.instance.resources").density;
            }
            // once scrolling stops, snap to the nearer of the two 40dp rows
            boolean snapToNext = rowsHeight - (int) (20.0F * ScreenUtils.density + 0.5F) >= this.offset.element ? false : true;
            if (snapToNext) {
                ListView listView = AddressDialog.mListViewXian;
                if (listView != null) {
                    // Snapping one row further down means the centred item is at firstVisible + 3,
                    // which is two padding rows plus one.
                    listView.setSelection(this.firstVisible.element + 1);
                    // Near the end of the list, firstVisible + 3 relies on the two trailing padding
                    // rows to stay in bounds.
                    AddressDatabase.AddressItem district = AddressDialog.mListXian.get(this.firstVisible.element + 3);
                    Intrinsics.checkNotNullExpressionValue(district, "mListXian[one + 3]");
                    AddressDialog.mXian = district;
                    return Unit.INSTANCE;
                }
                Intrinsics.throwUninitializedPropertyAccessException("mListViewXian");
                throw null;
            }
            ListView listView2 = AddressDialog.mListViewXian;
            if (listView2 != null) {
                listView2.setSelection(this.firstVisible.element);
                AddressDatabase.AddressItem district = AddressDialog.mListXian.get(this.firstVisible.element + 2);
                Intrinsics.checkNotNullExpressionValue(district, "mListXian[one + 2]");
                AddressDialog.mXian = district;
                return Unit.INSTANCE;
            }
            Intrinsics.throwUninitializedPropertyAccessException("mListViewXian");
            throw null;
        }
        return Unit.INSTANCE;
    }

    public XianScrollListener(Ref.IntRef firstVisible, Ref.IntRef offset) {
        super(2);
        this.firstVisible = firstVisible;
        this.offset = offset;
    }
}
