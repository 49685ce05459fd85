/*
 * Receives shop data fetched when the shop button is tapped before it was cached, stores it in the
 * activity's model, then opens the shop page with it.
 */
package com.quasaro.wuchanlian.view.activity.goods;

import com.quasaro.wuchanlian.dataclass.ShopData;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ShopInfoOpenCallback
        implements Function1
{
    public final GoodsInfoActivity activity;

    public ShopInfoOpenCallback(GoodsInfoActivity activity)
    {
        this.activity = activity;
    }

    public final void invoke(ShopData shopData)
    {
        activity.mModel.setMShopData(shopData);
        ShopShowActivity.Companion.onStart(activity, activity.mModel.getMShopData());
    }
    @Override
    public Object invoke(Object shopData)
    {
        // The argument must be a ShopData, or the cast throws.
        invoke((ShopData)shopData);
        return Unit.INSTANCE;
    }
}
