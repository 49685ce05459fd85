/*
 * Forms the middle of the cover upload chain. It is given to CompressTask as its callback,
 * receives the processed image path, and passes that path to PublicModel.onUpPic along with a
 * PicUrlCallback for the same activity, which then stores and displays the result.
 */
package com.quasaro.wuchanlian.view.activity.mine.shop;

import com.quasaro.wuchanlian.model.PublicModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class UploadPicCallback extends Lambda implements Function1 {
    public final ShopGoodsAddOrUpdateActivity activity;

    public UploadPicCallback(ShopGoodsAddOrUpdateActivity shopGoodsAddOrUpdateActivity) {
        super(1);
        this.activity = shopGoodsAddOrUpdateActivity;
    }

    @Override
    public Object invoke(Object obj) {
        invoke((String) obj);
        return Unit.INSTANCE;
    }

    public final void invoke(String path) {
        PublicModel.INSTANCE.onUpPic(this.activity, path, new PicUrlCallback(this.activity));
    }
}
