package app.listdialog;

import android.app.Dialog;

import com.example.xutils.view.refresh.listview.BaseRefreshListView;

/**
 * Process-wide static holders. The dialog and list references stay null until something assigns
 * them. Both positions start at 2.
 */
public final class ListState {
    public static final ListState INSTANCE = new ListState();
    public static Dialog dialog;
    public static ChoiceDialogAdapter mAdapterRight;
    public static BaseRefreshListView mListViewRight;

    public static int mPositionRight = 2;
    public static ChoiceDialogAdapter mAdapterLeft;
    public static BaseRefreshListView mListViewLeft;

    public static int mPositionLeft = 2;
}
