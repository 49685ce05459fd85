/*
 * Builds a bottom dialog with three linked scrolling lists filled from the province, city and
 * district tables, and keeps all of its state in static fields. show creates the dialog, fills the
 * Sheng list, wires its scroll listeners and then calls loadShi with the first real Sheng row.
 * loadShi fills the Shi list and calls loadXian with its first real row, which fills the Xian list
 * and records mXian. When a list stops scrolling, its listener picks the centred row and calls the
 * next loader, so a Sheng change refills both lower lists. show must run first, because the
 * loaders use the adapters and list views that it creates.
 */
package app.address;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import app.base.BaseApplication;
import app.support.StringHelper;
import app.util.ScreenUtils;

import com.example.xutils.dialog.address.AddressListView;
import com.quasaro.wuchanlian.R;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

import unnamed.DialogButtonListener;

import java.nio.charset.Charset;
import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function6;

/**
 * The lint suppression covers the static fields that hold a dialog and its views, which keep their
 * Context reachable until they are replaced.
 */
@SuppressLint("StaticFieldLeak")
public final class AddressDialog {
    /**
     * Shared instance through which the static show overload and the scroll listeners reach
     * loadShi and loadXian.
     */
    public static final AddressDialog INSTANCE = new AddressDialog();

    /**
     * The current dialog is replaced on every show call, and dismiss acts on it only while it is
     * showing.
     */
    public static Dialog mDialog;
    /**
     * Backing lists for the three columns, cleared and refilled on each load; after a load each
     * one holds the query rows plus four blank padding items, so data row i sits at list index i +
     * 2.
     */
    public static final ArrayList<AddressDatabase.AddressItem> mListSheng = new ArrayList<>();
    public static final ArrayList<AddressDatabase.AddressItem> mListShi = new ArrayList<>();
    public static final ArrayList<AddressDatabase.AddressItem> mListXian = new ArrayList<>();
    /**
     * Adapters and list views are created in show and reused by the loaders, which throw an
     * uninitialized-property exception if show has not run yet.
     */
    public static AddressAdapter mAdapterSheng;
    public static AddressAdapter mAdapterShi;
    public static AddressAdapter mAdapterXian;
    public static AddressListView mListViewSheng;
    public static AddressListView mListViewShi;
    public static AddressListView mListViewXian;
    /**
     * Current selections: loadShi sets mSheng, loadXian sets mShi, and mXian is set by loadXian or
     * XianScrollListener. The getters throw until each one is set.
     */
    public static AddressDatabase.AddressItem mSheng;
    public static AddressDatabase.AddressItem mShi;
    public static AddressDatabase.AddressItem mXian;

    /**
     * Dismisses any dialog that is still showing, then builds a new one and fills it from the
     * database; the method ends with the dialog shown or with a thrown exception.
     */
    public static void show(AddressDialog self, Context context, Function6 clickOk, Function0 onCancel, int pParent) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(clickOk, "clickOk");
        self.dismiss();
        mDialog = new Dialog(context, R.style.bantongming_background_dialog);
        Intrinsics.checkNotNull(mDialog);
        mDialog.setContentView(R.layout.dialog_address);
        Intrinsics.checkNotNull(mDialog.getWindow());
        // The sheet sits at the bottom edge.
        mDialog.getWindow().setGravity(Gravity.BOTTOM);
        Intrinsics.checkNotNull(mDialog.getWindow());
        Intrinsics.checkNotNullExpressionValue(mDialog.getWindow(), "this.window!!");
        WindowManager.LayoutParams layoutParams = mDialog.getWindow().getAttributes();
        // the dialog spans the full screen width, measured once and cached
        if (ScreenUtils.screenWidth <= 0) {
            ScreenUtils.screenWidth = StringHelper.getDisplayMetrics(BaseApplication.Companion, "BaseApplication.instance.resources").widthPixels;
        }
        layoutParams.width = ScreenUtils.screenWidth;
        Intrinsics.checkNotNull(mDialog.getWindow());
        Intrinsics.checkNotNullExpressionValue(mDialog.getWindow(), "window!!");
        mDialog.getWindow().setAttributes(layoutParams);
        Intrinsics.checkNotNull(mDialog.getWindow());
        mDialog.getWindow().setWindowAnimations(R.style.dialog_bottom_animation);
        // The column setup below runs only while the new dialog is not yet showing; otherwise show
        // returns without filling the lists.
        if (mDialog != null) {
            Intrinsics.checkNotNull(mDialog);
            if (!mDialog.isShowing()) {
                // Each column gets its own adapter bound to the matching list view from
                // dialog_address. Each else branch further down throws an uninitialized-property
                // exception that names the field that was null.
                mAdapterSheng = new AddressAdapter(context);
                View findViewById = mDialog.findViewById(R.id.dialogDiZhiListViewSheng);
                Intrinsics.checkNotNullExpressionValue(findViewById, "mDialog!!.findViewById(R\u2026dialogDiZhiListViewSheng)");
                mListViewSheng = (AddressListView) findViewById;
                AddressAdapter addressAdapter = mAdapterSheng;
                if (addressAdapter != null) {
                    AddressListView addressListView = mListViewSheng;
                    if (addressListView != null) {
                        addressListView.setAdapter(addressAdapter);
                        mAdapterShi = new AddressAdapter(context);
                        View findViewById2 = mDialog.findViewById(R.id.dialogDiZhiListViewShi);
                        Intrinsics.checkNotNullExpressionValue(findViewById2, "mDialog!!.findViewById(R\u2026d.dialogDiZhiListViewShi)");
                        mListViewShi = (AddressListView) findViewById2;
                        AddressAdapter addressAdapter2 = mAdapterShi;
                        if (addressAdapter2 != null) {
                            AddressListView addressListView2 = mListViewShi;
                            if (addressListView2 != null) {
                                addressListView2.setAdapter(addressAdapter2);
                                mAdapterXian = new AddressAdapter(context);
                                View findViewById3 = mDialog.findViewById(R.id.dialogDiZhiListViewXian);
                                Intrinsics.checkNotNullExpressionValue(findViewById3, "mDialog!!.findViewById(R\u2026.dialogDiZhiListViewXian)");
                                mListViewXian = (AddressListView) findViewById3;
                                AddressAdapter addressAdapter3 = mAdapterXian;
                                if (addressAdapter3 != null) {
                                    AddressListView addressListView3 = mListViewXian;
                                    if (addressListView3 != null) {
                                        addressListView3.setAdapter(addressAdapter3);
                                        mListSheng.clear();
                                        Intrinsics.checkNotNullParameter(context, "context");
                                        // Rows are collected in a local list and copied into
                                        // mListSheng only after the database work ends.
                                        ArrayList labels = new ArrayList();
                                        labels.clear();
                                        SQLiteDatabase openDatabase = AddressDatabase.openDatabase(context);
                                        Cursor cursor = null;
                                        try {
                                            Intrinsics.checkNotNull(openDatabase);
                                            // No ORDER BY is given, so the column shows province
                                            // rows in the order SQLite returns them.
                                            cursor = openDatabase.rawQuery("select * from province", null);
                                            // The do-while reads the first row before any check,
                                            // so an empty table makes getString throw. The catch
                                            // then leaves labels empty, and the column holds only
                                            // its four padding rows.
                                            cursor.moveToFirst();
                                            do {
                                                // The code column is looked up by name, while the
                                                // name blob is read by position as the third column
                                                // (index 2).
                                                String code = cursor.getString(cursor.getColumnIndex("code"));
                                                byte[] bytes = cursor.getBlob(2);
                                                Intrinsics.checkNotNullExpressionValue(bytes, "bytes");
                                                // names are stored as GBK-encoded blobs
                                                Charset forName = Charset.forName("gbk");
                                                Intrinsics.checkNotNullExpressionValue(forName, "Charset.forName(\"gbk\")");
                                                String title = new String(bytes, 0, bytes.length, forName);
                                                Intrinsics.checkNotNullExpressionValue(code, "code");
                                                AddressDatabase.AddressItem item = new AddressDatabase.AddressItem(title, code);
                                                labels.add(item);
                                            } while (cursor.moveToNext());
                                        } catch (Exception exception) {
                                            exception.printStackTrace();
                                        }
                                        // The cursor is closed outside the try, so it is also
                                        // closed after a failed read.
                                        if (cursor != null) {
                                            cursor.close();
                                        }
                                        // If openDatabase returned null, this check throws a
                                        // NullPointerException out of show.
                                        Intrinsics.checkNotNull(openDatabase);
                                        openDatabase.close();
                                        mListSheng.addAll(labels);
                                        // two blank rows on each end let the first and last entries reach the middle row
                                        mListSheng.add(0, new AddressDatabase.AddressItem("", ""));
                                        mListSheng.add(0, new AddressDatabase.AddressItem("", ""));
                                        mListSheng.add(new AddressDatabase.AddressItem("", ""));
                                        mListSheng.add(new AddressDatabase.AddressItem("", ""));
                                        AddressAdapter addressAdapter4 = mAdapterSheng;
                                        if (addressAdapter4 != null) {
                                            addressAdapter4.setList(mListSheng);
                                            // offset takes values from the list's scroll
                                            // callback, and firstVisible takes the first visible row
                                            // from the onScroll callback. The scroll listener
                                            // compares the two when a fling stops.
                                            final Ref.IntRef offset = new Ref.IntRef();
                                            offset.element = 0;
                                            AddressListView addressListView4 = mListViewSheng;
                                            if (addressListView4 != null) {
                                                addressListView4.setScrollCallBack(new ShengOffsetListener(offset));
                                                final Ref.IntRef firstVisible = new Ref.IntRef();
                                                firstVisible.element = 0;
                                                AddressListView addressListView5 = mListViewSheng;
                                                if (addressListView5 != null) {
                                                    // The scroll listener receives clickOk as its onOk,
                                                    // and the index listener gets the same firstVisible
                                                    // holder, so both work on the same row count.
                                                    addressListView5.setScrollListener(new ShengScrollListener(firstVisible, offset, context, null, clickOk), new ShengIndexListener(firstVisible));
                                                    // Index 2 is the first real row after the two
                                                    // leading blanks, so the Shi column starts with the
                                                    // first province's cities. With no rows, it is a
                                                    // blank item whose code is empty.
                                                    Object item = mListSheng.get(2);
                                                    Intrinsics.checkNotNullExpressionValue(item, "mListSheng[2]");
                                                    INSTANCE.loadShi(context, (AddressDatabase.AddressItem) item);
                                                    findViewById = mDialog.findViewById(R.id.dialogDiZhiTvCancel);
                                                    ((TextView) findViewById).setOnClickListener(new DialogButtonListener(0, context, null, clickOk));
                                                    findViewById = mDialog.findViewById(R.id.dialogDiZhiTvOk);
                                                    ((TextView) findViewById).setOnClickListener(new DialogButtonListener(1, context, null, clickOk));
                                                    Intrinsics.checkNotNull(mDialog);
                                                    // The dialog is shown only after all three columns
                                                    // are filled, since loadShi has already run
                                                    // loadXian.
                                                    mDialog.show();
                                                    return;
                                                }
                                                // Reached only if mListViewSheng is null here; the
                                                // intrinsic throws, so the throw null after it never
                                                // runs.
                                                Intrinsics.throwUninitializedPropertyAccessException("mListViewSheng");
                                                throw null;
                                            }
                                            Intrinsics.throwUninitializedPropertyAccessException("mListViewSheng");
                                            throw null;
                                        }
                                        Intrinsics.throwUninitializedPropertyAccessException("mAdapterSheng");
                                        throw null;
                                    }
                                    Intrinsics.throwUninitializedPropertyAccessException("mListViewXian");
                                    throw null;
                                }
                                Intrinsics.throwUninitializedPropertyAccessException("mAdapterXian");
                                throw null;
                            }
                            Intrinsics.throwUninitializedPropertyAccessException("mListViewShi");
                            throw null;
                        }
                        Intrinsics.throwUninitializedPropertyAccessException("mAdapterShi");
                        throw null;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("mListViewSheng");
                    throw null;
                }
                Intrinsics.throwUninitializedPropertyAccessException("mAdapterSheng");
                throw null;
            }
        }
    }

    /**
     * Convenience overload that uses the shared instance, passes no cancel callback and passes 4
     * as the last argument.
     */
    public static void show(Context context, Function6<? super String, ? super String, ? super String, ? super String, ? super String, ? super String, Unit> clickOk) {
        show(INSTANCE, context, clickOk, null, 4);
    }

    /**
     * Makes pSheng the current Sheng selection and rebuilds the Shi column from the city rows
     * whose pcode equals its code, opening and closing the database within this call. It then
     * scrolls the list to the top, wires new listeners and runs loadXian on the first real city,
     * so the Xian column follows. If no city matches, mListShi holds only four blanks, and
     * loadXian receives the blank at index 2 with an empty code.
     */
    public final void loadShi(Context context, AddressDatabase.AddressItem pSheng) {
        mSheng = pSheng;
        mListShi.clear();
        AddressDatabase.AddressItem addressItem = mSheng;
        if (addressItem != null) {
            String code = addressItem.code;
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(code, "strCode");
            ArrayList addressItemArrayList = new ArrayList();
            addressItemArrayList.clear();
            SQLiteDatabase openDatabase = AddressDatabase.openDatabase(context);
            Cursor cursor = null;
            try {
                // The code is bound as a query argument instead of being joined into the SQL text.
                String sql = "select * from city where pcode=?";
                Intrinsics.checkNotNull(openDatabase);
                cursor = openDatabase.rawQuery(sql, new String[]{code});
                cursor.moveToFirst();
                do {
                    String itemCode = cursor.getString(cursor.getColumnIndex("code"));
                    byte[] bytes = cursor.getBlob(2);
                    Intrinsics.checkNotNullExpressionValue(bytes, "bytes");
                    Charset forName = Charset.forName("gbk");
                    Intrinsics.checkNotNullExpressionValue(forName, "Charset.forName(\"gbk\")");
                    String title = new String(bytes, 0, bytes.length, forName);
                    Intrinsics.checkNotNullExpressionValue(itemCode, "code");
                    AddressDatabase.AddressItem addressItem2 = new AddressDatabase.AddressItem(title, itemCode);
                    addressItemArrayList.add(addressItem2);
                } while (cursor.moveToNext());
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            if (cursor != null) {
                cursor.close();
            }
            Intrinsics.checkNotNull(openDatabase);
            openDatabase.close();
            mListShi.addAll(addressItemArrayList);
            mListShi.add(0, new AddressDatabase.AddressItem("", ""));
            mListShi.add(0, new AddressDatabase.AddressItem("", ""));
            mListShi.add(new AddressDatabase.AddressItem("", ""));
            mListShi.add(new AddressDatabase.AddressItem("", ""));
            AddressAdapter addressAdapter = mAdapterShi;
            if (addressAdapter != null) {
                addressAdapter.setList(mListShi);
                ListView listView = mListViewShi;
                if (listView != null) {
                    // Scrolling back to the top centres index 2, the same item that is passed to
                    // loadXian below.
                    listView.setSelection(0);
                    // Each call makes new holders starting at 0 for the new listeners, so counts
                    // from the previous list contents do not carry over.
                    final Ref.IntRef offset = new Ref.IntRef();
                    offset.element = 0;
                    AddressListView addressListView = mListViewShi;
                    if (addressListView != null) {
                        addressListView.setScrollCallBack(new ShiOffsetListener(offset));
                        final Ref.IntRef firstVisible = new Ref.IntRef();
                        firstVisible.element = 0;
                        AddressListView addressListView2 = mListViewShi;
                        if (addressListView2 != null) {
                            addressListView2.setScrollListener(new ShiScrollListener(firstVisible, offset, context), new ShiIndexListener(firstVisible));
                            Object item = mListShi.get(2);
                            Intrinsics.checkNotNullExpressionValue(item, "mListShi[2]");
                            // Continues into the Xian column with the first real city at index 2.
                            loadXian(context, (AddressDatabase.AddressItem) item);
                            return;
                        }
                        Intrinsics.throwUninitializedPropertyAccessException("mListViewShi");
                        throw null;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("mListViewShi");
                    throw null;
                }
                Intrinsics.throwUninitializedPropertyAccessException("mListViewShi");
                throw null;
            }
            Intrinsics.throwUninitializedPropertyAccessException("mAdapterShi");
            throw null;
        }
        Intrinsics.throwUninitializedPropertyAccessException("mSheng");
        throw null;
    }

    /**
     * Same steps as loadShi, one level down. It makes pShi current, rebuilds the Xian column from
     * district rows whose pcode equals its code, resets the scroll and the listeners, and ends the
     * chain by storing the first real district, index 2, in mXian.
     */
    public final void loadXian(Context context, AddressDatabase.AddressItem pShi) {
        mShi = pShi;
        mListXian.clear();
        AddressDatabase.AddressItem addressItem = mShi;
        if (addressItem != null) {
            String code = addressItem.code;
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(code, "strCode");
            ArrayList addressItemArrayList = new ArrayList();
            addressItemArrayList.clear();
            SQLiteDatabase openDatabase = AddressDatabase.openDatabase(context);
            Cursor cursor = null;
            try {
                String sql = "select * from district where pcode=?";
                Intrinsics.checkNotNull(openDatabase);
                cursor = openDatabase.rawQuery(sql, new String[]{code});
                cursor.moveToFirst();
                do {
                    String itemCode = cursor.getString(cursor.getColumnIndex("code"));
                    byte[] bytes = cursor.getBlob(2);
                    Intrinsics.checkNotNullExpressionValue(bytes, "bytes");
                    Charset forName = Charset.forName("gbk");
                    Intrinsics.checkNotNullExpressionValue(forName, "Charset.forName(\"gbk\")");
                    String title = new String(bytes, 0, bytes.length, forName);
                    Intrinsics.checkNotNullExpressionValue(itemCode, "code");
                    AddressDatabase.AddressItem addressItem2 = new AddressDatabase.AddressItem(title, itemCode);
                    addressItemArrayList.add(addressItem2);
                } while (cursor.moveToNext());
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            if (cursor != null) {
                cursor.close();
            }
            Intrinsics.checkNotNull(openDatabase);
            openDatabase.close();
            mListXian.addAll(addressItemArrayList);
            mListXian.add(0, new AddressDatabase.AddressItem("", ""));
            mListXian.add(0, new AddressDatabase.AddressItem("", ""));
            mListXian.add(new AddressDatabase.AddressItem("", ""));
            mListXian.add(new AddressDatabase.AddressItem("", ""));
            AddressAdapter addressAdapter = mAdapterXian;
            if (addressAdapter != null) {
                addressAdapter.setList(mListXian);
                ListView listView = mListViewXian;
                if (listView != null) {
                    // Returning to the top centres index 2, which matches the mXian value stored
                    // below.
                    listView.setSelection(0);
                    final Ref.IntRef offset = new Ref.IntRef();
                    offset.element = 0;
                    AddressListView addressListView = mListViewXian;
                    if (addressListView != null) {
                        addressListView.setScrollCallBack(new XianOffsetListener(offset));
                        final Ref.IntRef firstVisible = new Ref.IntRef();
                        firstVisible.element = 0;
                        AddressListView addressListView2 = mListViewXian;
                        if (addressListView2 != null) {
                            addressListView2.setScrollListener(new XianScrollListener(firstVisible, offset), new XianIndexListener(firstVisible));
                            Object item = mListXian.get(2);
                            Intrinsics.checkNotNullExpressionValue(item, "mListXian[2]");
                            // mXian starts as the centred row, and XianScrollListener updates it
                            // after each later scroll that comes to rest.
                            mXian = (AddressDatabase.AddressItem) item;
                            return;
                        }
                        Intrinsics.throwUninitializedPropertyAccessException("mListViewXian");
                        throw null;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("mListViewXian");
                    throw null;
                }
                Intrinsics.throwUninitializedPropertyAccessException("mListViewXian");
                throw null;
            }
            Intrinsics.throwUninitializedPropertyAccessException("mAdapterXian");
            throw null;
        }
        Intrinsics.throwUninitializedPropertyAccessException("mShi");
        throw null;
    }

    /**
     * Returns mSheng, or throws an uninitialized-property exception if loadShi has never run.
     */
    public static AddressDatabase.AddressItem getMSheng(AddressDialog self) {
        AddressDatabase.AddressItem addressItem = mSheng;
        if (addressItem != null) {
            return addressItem;
        }
        Intrinsics.throwUninitializedPropertyAccessException("mSheng");
        throw null;
    }

    public static AddressDatabase.AddressItem getMShi(AddressDialog self) {
        AddressDatabase.AddressItem addressItem = mShi;
        if (addressItem != null) {
            return addressItem;
        }
        Intrinsics.throwUninitializedPropertyAccessException("mShi");
        throw null;
    }

    public static AddressDatabase.AddressItem getMXian(AddressDialog self) {
        AddressDatabase.AddressItem addressItem = mXian;
        if (addressItem != null) {
            return addressItem;
        }
        Intrinsics.throwUninitializedPropertyAccessException("mXian");
        throw null;
    }

    /**
     * Does nothing when there is no dialog or it is already hidden; the static lists and
     * selections keep their values.
     */
    public final void dismiss() {
        if (mDialog != null) {
            Intrinsics.checkNotNull(mDialog);
            if (mDialog.isShowing()) {
                Intrinsics.checkNotNull(mDialog);
                mDialog.dismiss();
            }
        }
    }
}
