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

/**
 * When the province list goes idle, it snaps to a whole row and cascades: loadShi reloads the
 * cities, which in turn reload the districts. onCancel and onOk are stored but not read here.
 */
public final class ShengScrollListener extends Lambda implements Function2 {
    public final Function0 onCancel;
    public final Function6 onOk;
    public final Context context;
    public final Ref.IntRef lastPosition;
    public final Ref.IntRef position;

    @Override
    public Object invoke(Object obj, Object obj2) {
        AbsListView absListView = (AbsListView) obj;
        int intValue = ((Number) obj2).intValue();
        Intrinsics.checkNotNullParameter(absListView, "view");
        if (intValue == 0) {
            // The threshold is half a row (20dp). If the scrolled amount passes rowsHeight minus
            // that half row, the view snaps to the next row. For example, at 3.0 density with
            // position 0: 120 − 60 = 60, so a value above 60 snaps forward.
            int rowCount = this.position.element + 1;
            if (ScreenUtils.density <= 0.0F) {
                ScreenUtils.density = StringHelper.displayMetrics(BaseApplication.Companion, "BaseApplication.instance.resources").density;
            }
            float density = ScreenUtils.density;
            int rowsHeight = rowCount * (int) (40.0F * density + 0.5F);
            if (density <= 0.0F) {
                ScreenUtils.density = StringHelper.displayMetrics(BaseApplication.Companion, "BaseApplication.instance.resources").density;
            }
            // once scrolling stops, snap to the nearer of the two 40dp rows
            boolean snapToNext = rowsHeight - (int) (20.0F * ScreenUtils.density + 0.5F) >= this.lastPosition.element ? false : true;
            if (snapToNext) {
                AddressDialog addressDialog = AddressDialog.INSTANCE;
                ListView listView = AddressDialog.mListViewSheng;
                if (listView != null) {
                    listView.setSelection(this.position.element + 1);
                    // The snapped-to province is two padding rows plus one below the first visible
                    // index.
                    Object obj3 = AddressDialog.mListSheng.get(this.position.element + 3);
                    Intrinsics.checkNotNullExpressionValue(obj3, "mListSheng[one + 3]");
                    AddressDialog.INSTANCE.loadShi(this.context, (AddressDatabase.AddressItem) obj3);
                    return Unit.INSTANCE;
                }
                Intrinsics.throwUninitializedPropertyAccessException("mListViewSheng");
                throw null;
            }
            AddressDialog addressDialog2 = AddressDialog.INSTANCE;
            ListView listView2 = AddressDialog.mListViewSheng;
            if (listView2 != null) {
                listView2.setSelection(this.position.element);
                // The province nearest the middle is at first visible + 2. Using +1 or +3 here
                // would select a neighbour.
                Object obj4 = AddressDialog.mListSheng.get(this.position.element + 2);
                Intrinsics.checkNotNullExpressionValue(obj4, "mListSheng[one + 2]");
                AddressDialog.INSTANCE.loadShi(this.context, (AddressDatabase.AddressItem) obj4);
                return Unit.INSTANCE;
            }
            Intrinsics.throwUninitializedPropertyAccessException("mListViewSheng");
            throw null;
        }
        return Unit.INSTANCE;
    }

    public ShengScrollListener(Ref.IntRef position, Ref.IntRef lastPosition, Context context, Function0 onCancel, Function6 onOk) {
        super(2);
        this.position = position;
        this.lastPosition = lastPosition;
        this.context = context;
        this.onCancel = onCancel;
        this.onOk = onOk;
    }
}
