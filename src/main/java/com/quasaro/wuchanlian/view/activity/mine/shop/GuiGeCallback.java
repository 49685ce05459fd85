/*
 * Receives the spec list that the model's getGuiGeList hands back and opens
 * ShopGoodsSpecAddOrUpdateActivity with that list and the current goodId. The activity creates it
 * only after its blank goodId check. The untyped invoke casts its argument to ArrayList, delegates
 * to the typed invoke, and returns Unit.
 */
package com.quasaro.wuchanlian.view.activity.mine.shop;

import com.quasaro.wuchanlian.dataclass.ShopGoodsSpecChildData;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;

public final class GuiGeCallback extends Lambda implements Function1 {
    public final ShopGoodsAddOrUpdateActivity activity;

    public GuiGeCallback(ShopGoodsAddOrUpdateActivity shopGoodsAddOrUpdateActivity) {
        super(1);
        this.activity = shopGoodsAddOrUpdateActivity;
    }

    @Override
    public Object invoke(Object obj) {
        invoke((ArrayList) obj);
        return Unit.INSTANCE;
    }

    public final void invoke(ArrayList<ShopGoodsSpecChildData> arrayList) {
        ShopGoodsSpecAddOrUpdateActivity.Companion.onStart(this.activity, this.activity.mModel.getMGoodsAddOrUpdateData().getGoodId(), arrayList);
    }
}
