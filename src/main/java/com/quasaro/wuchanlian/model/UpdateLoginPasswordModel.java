/*
 * Submits a login password change and passes the response message to the caller. The phone number,
 * check code, both password entries and the verify type's value go into one map for
 * NetworkRequest.updateLoginPassword. The local callback forwards only the message string.
 */
package com.quasaro.wuchanlian.model;

import android.app.Activity;

import com.quasaro.wuchanlian.config.EnumClass;
import com.quasaro.wuchanlian.network.NetworkRequest;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

import java.util.HashMap;

import org.json.JSONObject;

public final class UpdateLoginPasswordModel extends BaseModel {
    /**
     * The two password entries are sent as given, without being compared here.
     */
    public final void onUpdateLoginPassword(Activity anActivity, final EnumClass.VerifyType verifyType, String aPhone, String aCheckCode, String aPassword, String aPasswordAgain, Function1<? super String, Unit> aCallBack) {
        class LoginPasswordCallback extends Lambda<Unit> implements Function2<JSONObject, String, Unit> {
            private Function1<? super String, Unit> callBack;
            public LoginPasswordCallback(Function1<? super String, Unit> callBack) {
                super(2);
                this.callBack = callBack;
            }

            @Override
            public Unit invoke(JSONObject json, String msg) {
                onResult(json, msg);
                return Unit.INSTANCE;
            }
        
            public final void onResult(JSONObject aJson, String aMsg) {
                callBack.invoke(aMsg);
            }
        }

        // A plain HashMap; its keys are the request field names sent to updateLoginPassword.
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("phone", aPhone);
        map.put("code", aCheckCode);
        map.put("password", aPassword);
        map.put("confirmPassword", aPasswordAgain);
        // Sends the enum's getValue() result rather than the enum constant itself.
        map.put("verifyType", verifyType.getValue());

        NetworkRequest.INSTANCE.updateLoginPassword(anActivity, map, new LoginPasswordCallback(aCallBack));
    }
}
