/*
 * Sends single-field edits of the logged-in user's profile (birth date, head portrait URL,
 * nickname, sex) through NetworkRequest and mirrors each change locally once a response arrives.
 * Each public method wraps its new value in a one-entry map and passes a local callback class that
 * remembers that value. When the response arrives, the callback writes the value into the app-wide
 * LoginUserData, if one is held, persists it with CacheShared, and then hands the response message
 * to the caller. The head-portrait and nickname paths also show the message in a TitleDialog.
 */
package com.quasaro.wuchanlian.model;

import android.app.Activity;

import com.quasaro.wuchanlian.base.MyApplication;
import com.quasaro.wuchanlian.data.CacheShared;
import com.quasaro.wuchanlian.dataclass.LoginUserData;
import com.quasaro.wuchanlian.network.NetworkRequest;

import app.dialog.TitleDialog;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

import org.json.JSONObject;

/**
 * Holds no state of its own, so overlapping edits for different fields do not interfere here; each
 * one carries its value inside its own callback object.
 */
public final class MyInfoModel extends BaseModel {
    /**
     * Sends the birth date under the key "birthDate" and, on response, stores the same string
     * unchanged in the cached user data before passing the message to aCallBack.
     */
    public final void onUpdateBirth(Activity anActivity, String aBirth, Function1<? super String, Unit> aCallBack) {
        // Keeps the birth value that was sent so the response handler can apply exactly that
        // value, not whatever the user has typed since.
        class BirthUpdateCallback extends Lambda<Unit> implements Function2<JSONObject, String, Unit> {
            private Function1<? super String, Unit> callBack;
            private String birth;
            public BirthUpdateCallback(Function1<? super String, Unit> callBack, String birth) {
                // The Lambda arity of 2 matches the two arguments of the Function2 the network
                // layer calls.
                super(2);
                this.callBack = callBack;
                this.birth = birth;
            }
            @Override
            public Unit invoke(JSONObject json, String msg) {
                // invoke only adapts the Function2 call to onResult and always returns
                // Unit.INSTANCE.
                onResult(json, msg);
                return Unit.INSTANCE;
            }
        
            public final void onResult(JSONObject aJson, String aMsg) {
                // Reads the login user from the application singleton at response time, so a
                // logout during the request leaves it null.
                LoginUserData loginUserData = MyApplication.Companion.getInstance().getMPublicData().getMLoginUserData();
                // With no logged-in user, the cache is not written, but the caller is still told
                // the message.
                if(loginUserData != null) {
                    loginUserData.setBirth(birth);
                    // The cache is saved after the setter runs, so the stored copy already holds
                    // the new birth date.
                    CacheShared.INSTANCE.saveUserInfoToSharedCache(loginUserData);
                }
                // The callback runs after the local update, so the caller can read the refreshed
                // user data straight away.
                callBack.invoke(aMsg);
            }
        }
        
        NetworkRequest.INSTANCE.updateLoginUserDataBirth(anActivity, MapsKt.hashMapOf(new Pair<>("birthDate", aBirth)), new BirthUpdateCallback(aCallBack, aBirth));
    }

    /**
     * Same flow as the birth update, under the key "headPortraitUrl"; it also keeps the Activity
     * so it can show the response message in a dialog.
     */
    public final void onUpdateHeadPath(Activity anActivity, String aHeadUrl, Function1<? super String, Unit> aCallBack) {
        class HeadPathUpdateCallback extends Lambda<Unit> implements Function2<JSONObject, String, Unit> {
            private Function1<? super String, Unit> callBack;
            private Activity activity;
            private String headUrl;

            public HeadPathUpdateCallback(Function1<? super String, Unit> callBack, Activity activity, String headUrl) {
                super(2);
                this.callBack = callBack;
                this.activity = activity;
                this.headUrl = headUrl;
            }

            @Override
            public Unit invoke(JSONObject json, String msg) {
                onResult(json, msg);
                return Unit.INSTANCE;
            }
        
            public final void onResult(JSONObject aJson, String aMsg) {
                LoginUserData loginUserData = MyApplication.Companion.getInstance().getMPublicData().getMLoginUserData();
                if (loginUserData != null) {
                    // The URL that was sent becomes the user's picture field, set through
                    // setPicImg.
                    loginUserData.setPicImg(headUrl);
                    CacheShared.INSTANCE.saveUserInfoToSharedCache(loginUserData);
                }

                callBack.invoke(aMsg);
                // The dialog is shown after the caller's callback, in the Activity captured when
                // the request started.
                TitleDialog.show$default(TitleDialog.instance, activity, null, aMsg, false, null, null, 0, 122);
            }
        }

        NetworkRequest.INSTANCE.updateLoginUserDataHeadPath(anActivity, MapsKt.hashMapOf(new Pair<>("headPortraitUrl", aHeadUrl)),
                new HeadPathUpdateCallback(aCallBack, anActivity, aHeadUrl));
    }

    /**
     * Sends the nickname under "nickName"; on response it stores it through setUserName, then
     * calls back and shows the message in a dialog.
     */
    public final void onUpdateNickName(Activity anActivity, String aNickName, Function1<? super String, Unit> aCallBack) {
        class NickNameUpdateCallback extends Lambda<Unit> implements Function2<JSONObject, String, Unit> {
            private Function1<? super String, Unit> callBack;
            private Activity activity;
            private String nickName;

            public NickNameUpdateCallback(Function1<? super String, Unit> callBack, Activity activity, String nickName) {
                super(2);
                this.callBack = callBack;
                this.activity = activity;
                this.nickName = nickName;
            }

            @Override
            public Unit invoke(JSONObject json, String msg) {
                onResult(json, msg);
                return Unit.INSTANCE;
            }

            public final void onResult(JSONObject aJson, String aMsg) {
                LoginUserData loginUserData = MyApplication.Companion.getInstance().getMPublicData().getMLoginUserData();
                if (loginUserData != null) {
                    loginUserData.setUserName(nickName);
                    CacheShared.INSTANCE.saveUserInfoToSharedCache(loginUserData);
                }
                callBack.invoke(aMsg);
                // Same dialog call as the head-portrait path, with the response message as
                // content.
                TitleDialog.show$default(TitleDialog.instance, activity, null, aMsg, false, null, null, 0, 122);
            }
        }
        NetworkRequest.INSTANCE.updateLoginUserDataNickName(anActivity, MapsKt.hashMapOf(new Pair<>("nickName", aNickName)),
                new NickNameUpdateCallback(aCallBack, anActivity, aNickName));
    }

    /**
     * Sex is sent as an int; the parameter is final so the local class can see it, though the
     * value is also passed in explicitly.
     */
    public final void onUpdateSex(Activity anActivity, final int aSex, Function1<? super String, Unit> aCallBack) {
        class SexUpdateCallback extends Lambda<Unit> implements Function2<JSONObject, String, Unit> {
            private Function1<? super String, Unit> callBack;
            private int sex;

            public SexUpdateCallback(Function1<? super String, Unit> callBack, int sex) {
                super(2);
                this.callBack = callBack;
                this.sex = sex;
            }

            @Override
            public Unit invoke(JSONObject json, String msg) {
                onResult(json, msg);
                return Unit.INSTANCE;
            }

            public final void onResult(JSONObject aJson, String aMsg) {
                LoginUserData loginUserData = MyApplication.Companion.getInstance().getMPublicData().getMLoginUserData();
                if (loginUserData != null) {
                    loginUserData.setSex(sex);
                    CacheShared.INSTANCE.saveUserInfoToSharedCache(loginUserData);
                }
                callBack.invoke(aMsg);
            }
        }

        // The int is boxed with Integer.valueOf because the map holds Objects; for example, aSex 1
        // is sent as "sex" to 1, and setSex(1) is applied on response.
        NetworkRequest.INSTANCE.updateLoginUserDataSex(anActivity, MapsKt.hashMapOf(new Pair<>("sex", Integer.valueOf(aSex))),
                new SexUpdateCallback(aCallBack, aSex));
    }
}
