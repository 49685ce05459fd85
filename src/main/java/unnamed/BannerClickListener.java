/*
 * Handles a banner click by passing one item's link to an optional one-argument callback. Mode 0
 * uses the last entry of the items list and mode 1 uses the first.
 */
package unnamed;

import android.view.View;

import com.example.xutils.view.MyBanner;

import kotlin.jvm.functions.Function1;

import java.util.List;

public final class BannerClickListener implements View.OnClickListener {
    public final int mode;
    public final Object items;
    public final Object callback;

    @Override
    public final void onClick(View view) {
        switch(this.mode) {
            case 0:
                Function1 callback = (Function1)this.callback;
                // A null callback makes the click do nothing.
                if (callback != null) {
                    List items = (List)this.items;
                    // items must be a non-empty list of MyBanner.BannerData; for example, with
                    // three items mode 0 reads index 2.
                    callback.invoke(((MyBanner.BannerData)items.get(items.size() - 1)).link);
                }
                break;
            case 1:
                callback = (Function1)this.callback;
                if (callback != null) {
                    callback.invoke(((MyBanner.BannerData)((List)this.items).get(0)).link);
                }
                break;
            default:
                throw null;
        }
    }

    public BannerClickListener(int mode, Object items, Object callback) {
        this.mode = mode;
        this.items = items;
        this.callback = callback;
    }
}
