/*
 * Acts when the Sheng column stops scrolling. It decides which of two adjacent rows should be at
 * the top, snaps the list to that row, and reloads the Shi column for the row that ends up
 * centred. It reads two shared holders created in AddressDialog.show: offset, filled by
 * ShengOffsetListener, and firstVisible. Scroll states other than idle return without any effect.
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
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function6;

public final class ShengScrollListener extends Lambda implements Function2 {
    public final Function0 onCancel;
    public final Function6 onOk;
    public final Context context;
    public final Ref.IntRef offset;
    public final Ref.IntRef firstVisible;

    @Override
    public Object invoke(Object view, Object state) {
        AbsListView absListView = (AbsListView) view;
        int scrollState = ((Number) state).intValue();
        Intrinsics.checkNotNullParameter(absListView, "view");
        // State 0 is AbsListView's idle state, reached once a scroll or fling has ended.
        if (scrollState == 0) {
            // The threshold is half a row (20dp). If the scrolled amount passes rowsHeight minus
            // that half row, the view snaps to the next row. For example, at 3.0 density with
            // firstVisible 0: 120 − 60 = 60, so a value above 60 snaps forward.
            int rowCount = this.firstVisible.element + 1;
            // A density of 0 or less means ScreenUtils has not cached it yet, so the display
            // metrics are read once.
            if (ScreenUtils.density <= 0.0F) {
                ScreenUtils.density = StringHelper.getDisplayMetrics(BaseApplication.Companion, "BaseApplication.instance.resources").density;
            }
            float density = ScreenUtils.density;
            // Adding 0.5 before the int cast rounds 40dp to the nearest pixel, e.g. 40 × 1.5 + 0.5
            // = 60.5 → 60.
            int rowsHeight = rowCount * (int) (40.0F * density + 0.5F);
            if (density <= 0.0F) {
                ScreenUtils.density = StringHelper.getDisplayMetrics(BaseApplication.Companion, "BaseApplication.instance.resources").density;
            }
            // once scrolling stops, snap to the nearer of the two 40dp rows
            boolean snapToNext = rowsHeight - (int) (20.0F * ScreenUtils.density + 0.5F) >= this.offset.element ? false : true;
            if (snapToNext) {
                ListView listView = AddressDialog.mListViewSheng;
                if (listView != null) {
                    // After the forward snap, firstVisible + 1 is the top row and the centred
                    // entry is at firstVisible + 3. Example at density 2.0 with firstVisible 1:
                    // the threshold is 160 − 40 = 120, so an offset of 130 selects row 2 and loads
                    // the cities for mListSheng[4].
                    listView.setSelection(this.firstVisible.element + 1);
                    AddressDatabase.AddressItem province = AddressDialog.mListSheng.get(this.firstVisible.element + 3);
                    Intrinsics.checkNotNullExpressionValue(province, "mListSheng[one + 3]");
                    AddressDialog.INSTANCE.loadShi(this.context, province);
                    return Unit.INSTANCE;
                }
                Intrinsics.throwUninitializedPropertyAccessException("mListViewSheng");
                throw null;
            }
            ListView listView2 = AddressDialog.mListViewSheng;
            if (listView2 != null) {
                // Otherwise the top row stays where it is and the centred entry is at firstVisible
                // + 2; for example, firstVisible 0 gives mListSheng[2].
                listView2.setSelection(this.firstVisible.element);
                AddressDatabase.AddressItem province = AddressDialog.mListSheng.get(this.firstVisible.element + 2);
                Intrinsics.checkNotNullExpressionValue(province, "mListSheng[one + 2]");
                AddressDialog.INSTANCE.loadShi(this.context, province);
                return Unit.INSTANCE;
            }
            Intrinsics.throwUninitializedPropertyAccessException("mListViewSheng");
            throw null;
        }
        return Unit.INSTANCE;
    }

    public ShengScrollListener(Ref.IntRef firstVisible, Ref.IntRef offset, Context context, Function0 onCancel, Function6 onOk) {
        super(2);
        this.firstVisible = firstVisible;
        this.offset = offset;
        this.context = context;
        this.onCancel = onCancel;
        this.onOk = onOk;
    }
}
