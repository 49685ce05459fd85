/*
 * Does for the Shi column what ShengScrollListener does for Sheng. Once scrolling is idle, it
 * snaps the list to the nearer of two adjacent top rows and calls loadXian for the centred city,
 * which refills the Xian column and resets mXian. offset and firstVisible are the holders that
 * AddressDialog.loadShi created for this column. Scroll states other than idle return without any
 * effect.
 */
package app.address;

import android.content.Context;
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

public final class ShiScrollListener extends Lambda implements Function2 {
    public final Context context;
    public final Ref.IntRef offset;
    public final Ref.IntRef firstVisible;

    @Override
    public Object invoke(Object view, Object state) {
        AbsListView absListView = (AbsListView) view;
        int scrollState = ((Number) state).intValue();
        Intrinsics.checkNotNullParameter(absListView, "view");
        // 0 is the idle scroll state, so nothing happens until the list comes to rest.
        if (scrollState == 0) {
            // rowsHeight is the pixel bottom of row firstVisible. For example, 3 rows at 2.0 density
            // give 3 × 80 = 240px, so a value past 240 − 40 = 200 snaps forward.
            int rowCount = this.firstVisible.element + 1;
            // The density is cached in ScreenUtils; 0 or less means it is not set, so it is read
            // from the display metrics once.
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
                ListView listView = AddressDialog.mListViewShi;
                if (listView != null) {
                    // After the snap, the item at firstVisible + 1 is first visible, so the centred
                    // entry is at index firstVisible + 3.
                    listView.setSelection(this.firstVisible.element + 1);
                    AddressDatabase.AddressItem city = AddressDialog.mListShi.get(this.firstVisible.element + 3);
                    Intrinsics.checkNotNullExpressionValue(city, "mListShi[one + 3]");
                    // loadXian resets the Xian column to its top and its selection to the first
                    // district of this city.
                    AddressDialog.INSTANCE.loadXian(this.context, city);
                    return Unit.INSTANCE;
                }
                Intrinsics.throwUninitializedPropertyAccessException("mListViewShi");
                throw null;
            }
            ListView listView2 = AddressDialog.mListViewShi;
            if (listView2 != null) {
                // Keeping firstVisible as the top row centres index firstVisible + 2; for example,
                // firstVisible 0 gives mListShi[2], the first real city.
                listView2.setSelection(this.firstVisible.element);
                AddressDatabase.AddressItem city = AddressDialog.mListShi.get(this.firstVisible.element + 2);
                Intrinsics.checkNotNullExpressionValue(city, "mListShi[one + 2]");
                AddressDialog.INSTANCE.loadXian(this.context, city);
                return Unit.INSTANCE;
            }
            Intrinsics.throwUninitializedPropertyAccessException("mListViewShi");
            throw null;
        }
        return Unit.INSTANCE;
    }

    public ShiScrollListener(Ref.IntRef firstVisible, Ref.IntRef offset, Context context) {
        super(2);
        this.firstVisible = firstVisible;
        this.offset = offset;
        this.context = context;
    }
}
