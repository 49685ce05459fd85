/*
 * Reloads the goods details of the activity it was built with when invoked.
 * ShopGoodsAddOrUpdateActivity registers it with the picture screen only after checking that
 * goodId is non-blank, because the stored goodId string is parsed as an int, so "42" asks for
 * goods 42.
 */
package com.quasaro.wuchanlian.view.activity.mine.shop;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class GoodsInfoRefreshAction extends Lambda implements Function0 {
    public final ShopGoodsAddOrUpdateActivity activity;

    public GoodsInfoRefreshAction(ShopGoodsAddOrUpdateActivity shopGoodsAddOrUpdateActivity) {
        super(0);
        this.activity = shopGoodsAddOrUpdateActivity;
    }

    @Override
    public Object invoke() {
        invokeVoid();
        return Unit.INSTANCE;
    }

    public final void invokeVoid() {
        this.activity.mModel.getGoodsInfo(this.activity, Integer.parseInt(this.activity.mModel.getMGoodsAddOrUpdateData().getGoodId()), GoodsInfoDoneAction.INSTANCE);
    }
}
