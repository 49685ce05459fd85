/*
 * Submits one receiving-goods address held in mData and, after the response, reports it to the
 * caller and ends the screen. The caller fills or replaces mData through setMData, then calls
 * addReceivingGoodsAddressData. That call copies each field into a request map and posts it. The
 * response handler passes mData to the caller, or null when its id is 0, and caches it as the
 * default address when isDefault is 1. It then shows the response message in a TitleDialog that is
 * given an action which finishes the Activity.
 */
package com.quasaro.wuchanlian.model;

import android.app.Activity;

import com.quasaro.wuchanlian.data.CacheShared;
import com.quasaro.wuchanlian.dataclass.ReceivingGoodsAddressData;
import com.quasaro.wuchanlian.network.NetworkRequest;

import app.dialog.TitleDialog;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

import java.util.HashMap;

import org.json.JSONObject;

public final class ReceivingGoodsAddressAddOrUpdateModel {
    /**
     * Starts as an empty address object, so calling add without setMData sends its initial field
     * values.
     */
    private ReceivingGoodsAddressData mData = new ReceivingGoodsAddressData();

    public final void addReceivingGoodsAddressData(Activity anActivity, Function1<? super ReceivingGoodsAddressData, Unit> aCallBack) {
        // Field values are copied into the map when this is called; changing mData later does not
        // change the request already built, though the response handler reads mData again.
        HashMap<String, Object> map = MapsKt.hashMapOf(new Pair<>("id", Integer.valueOf(mData.getId())),
                new Pair<>("userId", Integer.valueOf(mData.getUserId())),
                new Pair<>("personName", mData.getName()),
                new Pair<>("personTel", mData.getTel()),
                new Pair<>("province", mData.getProvince()),
                new Pair<>("city", mData.getCity()),
                new Pair<>("area", mData.getArea()),
                new Pair<>("detailedAddress", mData.getAddress()),
                new Pair<>("postcode", mData.getPostCode()),
                new Pair<>("isDefault", Integer.valueOf(mData.isDefault())),
                new Pair<>("tag", mData.getTag()));

        class AddAddressCallback extends Lambda<Unit> implements Function2<JSONObject, String, Unit> {
            private Function1<? super ReceivingGoodsAddressData, Unit> callBack;
            private ReceivingGoodsAddressAddOrUpdateModel model;
            private Activity activity;

            public AddAddressCallback(Function1<? super ReceivingGoodsAddressData, Unit> callBack, ReceivingGoodsAddressAddOrUpdateModel model, Activity activity) {
                super(2);
                this.callBack = callBack;
                this.model = model;
                this.activity = activity;
            }

            @Override
            public Unit invoke(JSONObject json, String msg) {
                onResult(json, msg);
                return Unit.INSTANCE;
            }
        
            public final void onResult(JSONObject aJson, String aMsg) {
                // Wraps Activity.finish as a Function0 so it can be handed to the dialog as an
                // action.
                class FinishAction extends Lambda<Unit> implements Function0<Unit> {
                    private Activity activity;
                    public FinishAction(Activity anActivity) {
                        super(0);
                        activity = anActivity;
                    }
                    @Override
                    public Unit invoke() {
                        run();
                        return Unit.INSTANCE;
                    }
                    public final void run() {
                        activity.finish();
                    }
                }

                // A new address (id 0) is reported as null
                ReceivingGoodsAddressData data = model.getMData();
                if (model.getMData().getId() == 0) {
                    data = null;
                }
                callBack.invoke(data);
                // Only an address marked default (isDefault 1) replaces the cached default
                // address; any other value leaves the cache as it was.
                if (model.getMData().isDefault() == 1) {
                    CacheShared.INSTANCE.saveDefaultReceivingGoodsAddressDataToSharedCache(model.getMData());
                }

                // The dialog shows the response message and gets FinishAction, so the screen is
                // closed through the dialog rather than right here.
                TitleDialog.show$default(TitleDialog.instance, activity, null, aMsg, false, null, new FinishAction(activity), 0, 90);
            }
        }

        // This model passes itself to the callback, which then reads mData when the response
        // arrives.
        NetworkRequest.INSTANCE.addReceivingGoodsAddress(anActivity, map, new AddAddressCallback(aCallBack, this, anActivity));
    }

    public final ReceivingGoodsAddressData getMData() {
        return mData;
    }

    /**
     * Replaces the whole address object; the next add call sends this one.
     */
    public final void setMData(ReceivingGoodsAddressData mData) {
        this.mData = mData;
    }
}
