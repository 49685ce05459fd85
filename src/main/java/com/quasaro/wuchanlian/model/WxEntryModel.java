/*
 * Exchanges a WeChat OAuth authorization code for the user's identifiers by calling the WeChat sns
 * access_token endpoint through HttpRequester, then hands the unionid and openid from the JSON
 * reply to the caller's two-string callback.
 */
package com.quasaro.wuchanlian.model;

import android.util.Log;

import common.json.util.JsonHelper;
import app.base.BaseApplication;
import app.http.HttpRequester;
import app.core.config.WxConfig;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import org.json.JSONObject;
import org.xutils.http.HttpMethod;

public final class WxEntryModel extends BaseModel {

    public final void getTokenAndOpenId(String code, Function2<? super String, ? super String, Unit> callBack) {

        // Only the result callback is supplied; every other optional argument is null, zero, empty
        // or false, and the URL is built by concatenating the app id, app secret and code as
        // given.
        HttpRequester.INSTANCE.request(
                null,
                /**
                 * 返回网络请求的结果
                 */
                resultStr -> {

                    // 解析JSon数据

                    JSONObject jsonObject;
                    try {
                        // A reply that is not valid JSON falls back to an empty object, so the
                        // callback still runs, receiving whatever JsonHelper returns for the
                        // missing keys.
                        jsonObject = new JSONObject(resultStr);
                    } catch (Exception e) {
                        e.printStackTrace();
                        jsonObject = new JSONObject();
                    }

                    // 只记录openId，不把含token的完整返回写进日志
                    String content = "获取微信token openId = " + JsonHelper.getString(jsonObject, "openid");
                    if (BaseApplication.Companion.getInstance().getMShowLog()) {
                        Log.i("===>", content);
                    }

                    // 返回unionid和openid
                    callBack.invoke(JsonHelper.getString(jsonObject, "unionid"), JsonHelper.getString(jsonObject, "openid"));

                    return Unit.INSTANCE;
                },
                null,
                null,
                null,
                "https://api.weixin.qq.com/sns" + "/oauth2/access_token?appid=" + WxConfig.INSTANCE.getAppId() + "&secret=" + WxConfig.INSTANCE.getAppSecret() + "&code=" + code + "&grant_type=authorization_code",
                0,
                HttpMethod.GET,
                "",
                null,
                false
        );
    }
}
