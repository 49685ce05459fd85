/*
 * Sends three kinds of login request and a user-info request through NetworkRequest, each with a
 * callback that stores the result in CacheShared. A successful login saves the token, and for the
 * phone logins the phone number, before calling the caller's callBack. getLoginUserInfo closes the
 * activity with RESULT_OK once user data has been parsed.
 */
package com.quasaro.wuchanlian.model;

import android.app.Activity;

import com.quasaro.wuchanlian.data.CacheShared;
import com.quasaro.wuchanlian.data.JsonAnalysis;
import com.quasaro.wuchanlian.dataclass.LoginUserData;
import com.quasaro.wuchanlian.base.MyApplication;
import com.quasaro.wuchanlian.network.NetworkRequest;
import com.quasaro.wuchanlian.view.activity.welcome.RegisterActivity;

import common.json.util.JsonHelper;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Objects;

public final class LoginModel {

    /**
     * 密码登录
     * @param activity Activity
     * @param phone String
     * @param password String
     * @param callBack Function0<Unit>
     */
    public final void passwordLogin(
            @NotNull Activity activity, @NotNull String phone, @NotNull String password, Function0<Unit> callBack) {
        // The token is read from the response's "token" field; the phone and token are both saved
        // before callBack runs, so it can rely on them being cached.
        final Function2<JSONObject, String, Unit> callbackLogin = (json, msg) -> {
            CacheShared.INSTANCE.saveLoginPhoneAccount(phone);
            CacheShared.INSTANCE.saveTokenToSharedCache(JsonHelper.getString(json, "token"));
            callBack.invoke();
            return Unit.INSTANCE;
        };
        final HashMap map = MapsKt.hashMapOf(new Pair<>("phone", phone), new Pair<>("password", password));
        NetworkRequest.INSTANCE.passwordLogin(activity, map, callbackLogin);
    }

    /**
     * 验证码登录
     * @param activity Activity
     * @param phone String
     * @param verificationCode String
     * @param callBack Function0<Unit>
     */
    public final void verificationCodeLogin(
            @NotNull Activity activity, @NotNull String phone,
            @NotNull String verificationCode, Function0<Unit> callBack) {
        final Function2<JSONObject, String, Unit> callbackLogin = (json, msg) -> {
            CacheShared.INSTANCE.saveLoginPhoneAccount(phone);
            CacheShared.INSTANCE.saveTokenToSharedCache(JsonHelper.getString(json, "token"));
            callBack.invoke();
            return Unit.INSTANCE;
        };
        // verifyType "login" is sent with the code; the success callback is the same as for
        // password login.
        final HashMap map = MapsKt.hashMapOf(new Pair<>("phone", phone), new Pair<>("code", verificationCode),
                new Pair<>("verifyType", "login"));
        NetworkRequest.INSTANCE.verificationCodeLogin(activity, map, callbackLogin);
    }

    /**
     * 第三方登录
     * @param activity Activity
     * @param unionId String
     * @param openId String
     * @param callBack Function0<Unit>
     */
    public final void otherLogin(
            @NotNull Activity activity, @NotNull String unionId, @NotNull String openId,
            Function0<Unit> callBack) {
        final Function2<JSONObject, String, Unit> callbackLogin = (json, msg) -> {
            // With a non-blank token it is saved and callBack runs. A blank token instead opens
            // RegisterActivity with openId, unionId and 0, calls nothing back and caches nothing.
            // The phone number is never saved on this path.
            String token = JsonHelper.getString(json, "token");
            if (!StringsKt.isBlank(token)) {
                CacheShared.INSTANCE.saveTokenToSharedCache(JsonHelper.getString(json, "token"));
                callBack.invoke();
            } else {
                RegisterActivity.Companion.onStart(activity, openId, unionId, 0);
            }
            return Unit.INSTANCE;
        };
        // Only openId goes to the server, under the key thirdKey; unionId is used just for the
        // registration screen.
        final HashMap map = MapsKt.hashMapOf(new Pair<>("thirdKey", openId));
        NetworkRequest.INSTANCE.otherLogin(activity, map, callbackLogin);
    }

    /**
     * 获取登录用户信息
     * @param activity Activity
     */
    public final void getLoginUserInfo(@NotNull Activity activity) {
        Function2<JSONObject, String, Unit> callbackUserInfo = (json, msg) -> {
            // User data is parsed from the response's "data" object; when parsing yields null the
            // method does nothing, leaving the activity open with no result set.
            LoginUserData data = JsonAnalysis.INSTANCE
                    .getLoginUserData(JsonHelper.getJSONObject(json, "data"));
            if (!Objects.isNull(data)) {
                CacheShared.INSTANCE.saveUserInfoToSharedCache(data);
                // The same data is kept both in the cache and in the application's shared public
                // data, so both hold the logged-in user before the activity closes.
                MyApplication.Companion.getInstance().getMPublicData().setMLoginUserData(data);
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
            }
            return Unit.INSTANCE;
        };
        NetworkRequest.INSTANCE.getLoginUserInfo(activity, null, callbackUserInfo);
    }

}
