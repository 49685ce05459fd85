/*
 * Serves the user's invite code number and QR code URL, cache first and then refreshed from the
 * network. The public getMyInviteCodeInfo reads both values from PrefsHelper and gives them to the
 * caller at once, then requests fresh values. When the response arrives, it reads the cache again
 * and compares it with the response's "data" fields. Only when either value differs are both
 * written back and the caller invoked a second time, so the callback runs once or twice per
 * request.
 */
package com.quasaro.wuchanlian.model;

import android.app.Activity;

import com.quasaro.wuchanlian.network.NetworkRequest;

import app.util.PrefsHelper;

import common.json.util.JsonHelper;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.json.JSONObject;

public final class MyInviteCodeModel extends BaseModel {
    /**
     * Preference keys shared with the nested callback, which reads them through its model
     * reference.
     */
    final String SHARED_MY_INVITE_CODE_USER_NUM = "shared_my_invite_code_user_num";
    final String SHARED_MY_INVITE_CODE_QR_CODE = "shared_my_invite_code_qr_code";
    
    // Hands the cached user number and QR code url to the callback
    private void getMyInviteCodeInfo(Function2<? super String, ? super String, Unit> aCallBack) {
        // Both values are read with getString$default, so a missing key yields that helper's
        // default rather than anything set here.
        PrefsHelper prefs = PrefsHelper.INSTANCE;
        aCallBack.invoke(PrefsHelper.getString$default(prefs, SHARED_MY_INVITE_CODE_USER_NUM, null, 2),
                         PrefsHelper.getString$default(prefs, SHARED_MY_INVITE_CODE_QR_CODE, null, 2));
    }

    /**
     * aCallBack can be called twice: once straight away from the cache, and again later if the
     * server values differ from it.
     */
    public final void getMyInviteCodeInfo(Activity anActivity, Function2<? super String, ? super String, Unit> aCallBack) {
        // Cached values go to the caller before the request starts, so the screen can show
        // something while offline or waiting.
        getMyInviteCodeInfo(aCallBack);
        class InviteCodeInfoCallback extends Lambda<Unit> implements Function2<JSONObject, String, Unit> {
                private Function2<? super String, ? super String, Unit> callBack;
                public InviteCodeInfoCallback(Function2<? super String, ? super String, Unit> callBack) {
                    super(2);
                    this.callBack = callBack;
                }
                @Override
                public Unit invoke(JSONObject json, String msg) {
                    onResult(json, msg);
                    return Unit.INSTANCE;
                }
                public final void onResult(JSONObject aJson, String aMsg) {
                    // Closes over the freshly parsed server values and compares them with the
                    // cache that is passed into it.
                    final class SaveInviteCodeCallback extends Lambda<Unit> implements Function2<String, String, Unit> {
                        private String userNum;
                        private String fileUrl;
                        private MyInviteCodeModel model;
                        private Function2<? super String, ? super String, Unit> callBack;

                        public SaveInviteCodeCallback(String userNum, String fileUrl, MyInviteCodeModel model, Function2<? super String, ? super String, Unit> callBack) {
                            super(2);
                            this.userNum = userNum;
                            this.fileUrl = fileUrl;
                            this.model = model;
                            this.callBack = callBack;
                        }
                        @Override
                        public Unit invoke(String cachedUserNumber, String cachedUri) {
                            onResult(cachedUserNumber, cachedUri);
                            return Unit.INSTANCE;
                        }
                        public final void onResult(String userNumber, String uri) {
                            // Only store and report the server values when they differ from the cached ones
                            if (!Intrinsics.areEqual(userNumber, userNum) || !Intrinsics.areEqual(uri, fileUrl)) {
                                PrefsHelper prefs = PrefsHelper.INSTANCE;
                                // Both keys are rewritten even if only one changed, keeping the
                                // pair consistent. For example, cache ("12","a.png") against
                                // server ("12","b.png") stores both and reports ("12","b.png").
                                prefs.putString(model.SHARED_MY_INVITE_CODE_USER_NUM, userNum);
                                prefs.putString(model.SHARED_MY_INVITE_CODE_QR_CODE, fileUrl);
                                callBack.invoke(userNum, fileUrl);
                            }
                        }
                    }

                    // Missing "data" or fields leave whatever JsonHelper returns, which is then
                    // compared and stored as is.
                    JSONObject data = JsonHelper.getJsonObject(aJson, "data");
                    // Re-reads the cache at response time rather than reusing the values from the
                    // first call, so changes made in between are compared too.
                    MyInviteCodeModel.this.getMyInviteCodeInfo(new SaveInviteCodeCallback(JsonHelper.getString(data, "userNum"),
                            JsonHelper.getString(data, "fileUrl"), MyInviteCodeModel.this, callBack));
                }
            }
        // No request parameters are sent; the whole result arrives through InviteCodeInfoCallback.
        NetworkRequest.INSTANCE.getMyInvitationCode(anActivity, null, new InviteCodeInfoCallback(aCallBack));
    }
}
