/*
 * Ends the cover upload chain. It takes the string that PublicModel.onUpPic passes back, stores it
 * as picImg in the activity's shared form data, and then displays it through onSetFengMianPic, so
 * onSetOkClick's cover check can pass.
 */
package com.quasaro.wuchanlian.view.activity.mine.shop;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class PicUrlCallback extends Lambda implements Function1 {
    public final ShopGoodsAddOrUpdateActivity activity;

    public PicUrlCallback(ShopGoodsAddOrUpdateActivity shopGoodsAddOrUpdateActivity) {
        super(1);
        this.activity = shopGoodsAddOrUpdateActivity;
    }

    @Override
    public Object invoke(Object obj) {
        invoke((String) obj);
        return Unit.INSTANCE;
    }

    public final void invoke(String url) {
        this.activity.mModel.getMGoodsAddOrUpdateData().setPicImg(url);
        this.activity.onSetFengMianPic(url);
    }
}
