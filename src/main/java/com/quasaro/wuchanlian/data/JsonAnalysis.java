/*
 * Turns org.json JSONObjects into the app's data classes by reading each named key with JsonHelper
 * and passing the values positionally to that class's constructor. Every getter first checks that
 * the object holds at least one key and returns null for an empty object, so callers must handle
 * null. The class keeps no state of its own; INSTANCE is its only instance.
 */
package com.quasaro.wuchanlian.data;

import com.quasaro.wuchanlian.dataclass.AdvertisementData;
import com.quasaro.wuchanlian.dataclass.BankCardData;
import com.quasaro.wuchanlian.dataclass.GoodsTypeData;
import com.quasaro.wuchanlian.dataclass.LoginUserData;
import com.quasaro.wuchanlian.dataclass.ReceivingGoodsAddressData;

import common.json.util.JsonHelper;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;

import org.json.JSONObject;

public final class JsonAnalysis {

    public static final JsonAnalysis INSTANCE = new JsonAnalysis();

    private JsonAnalysis()
    {

    }

    /**
     * True when the object holds one or more keys, so {} gives false. A non-empty object with none
     * of the expected keys still passes and builds an instance from whatever JsonHelper returns
     * for absent keys.
     */
    private final boolean onJsonIsNotBlank(JSONObject jsonObject)
    {
        return jsonObject.length() > 0;
    }

    /** 获取 GoodsType */
    @Nullable
    public final GoodsTypeData getGoodsType(@NotNull JSONObject jsonObject)
    {
        if(!onJsonIsNotBlank(jsonObject))
        {
            return null;
        }
        // Arguments are positional, so their order must match the GoodsTypeData constructor. The
        // last one is a fresh empty ArrayList on each call; no nested list is read from the JSON
        // here. Example: {"channelId":3,"name":"Fruit"} gives channelId 3 and name Fruit, with
        // model and icon taken from JsonHelper's result for missing keys.
        return new GoodsTypeData(JsonHelper.getInt$default(jsonObject,"channelId",0,2),
                JsonHelper.getString(jsonObject,"name"),
                JsonHelper.getInt$default(jsonObject,"model",0,2),
                JsonHelper.getString(jsonObject,"icon"),
                new ArrayList<>());
    }

    /** 从json获取广告 */
    @Nullable
    public final AdvertisementData getAdvertisementData(@NotNull JSONObject jsonObject)
    {
        if(!onJsonIsNotBlank(jsonObject))
        {
            return null;
        }
        // Eleven values: advertsId, type and status are read as ints and the rest as strings,
        // including beginTime and endTime, which stay as text with no date parsing.
        return new AdvertisementData(JsonHelper.getString(jsonObject,"name"),
                JsonHelper.getInt$default(jsonObject,"advertsId",0,2),
                JsonHelper.getString(jsonObject,"title"),
                JsonHelper.getString(jsonObject,"href"),
                JsonHelper.getInt$default(jsonObject,"type",0,2),
                JsonHelper.getInt$default(jsonObject,"status",0,2),
                JsonHelper.getString(jsonObject,"picImg"),
                JsonHelper.getString(jsonObject,"remarks"),
                JsonHelper.getString(jsonObject,"beginTime"),
                JsonHelper.getString(jsonObject,"endTime"),
                JsonHelper.getString(jsonObject,"content"));
    }

    /** 获取收货地址 */
    @Nullable
    public final ReceivingGoodsAddressData getReceivingGoodsAddressData(@NotNull JSONObject jsonObject)
    {
        if(!onJsonIsNotBlank(jsonObject))
        {
            return null;
        }
        // id, userId and isDefault are ints; isDefault stays an int flag and is not turned into a
        // boolean.
        return new ReceivingGoodsAddressData(JsonHelper.getInt$default(jsonObject,"id",0,2),
                JsonHelper.getInt$default(jsonObject,"userId",0,2),
                JsonHelper.getString(jsonObject,"personName"),
                JsonHelper.getString(jsonObject,"personTel"),
                JsonHelper.getString(jsonObject,"province"),
                JsonHelper.getString(jsonObject,"city"),
                JsonHelper.getString(jsonObject,"area"),
                JsonHelper.getString(jsonObject,"detailedAddress"),
                JsonHelper.getString(jsonObject,"postcode"),
                JsonHelper.getInt$default(jsonObject,"isDefault",0,2),
                JsonHelper.getString(jsonObject,"tag"));
    }


    /** 获取银行卡和账号相关 */
    @Nullable
    public final BankCardData getBankCardAccountInfoData(@NotNull JSONObject jsonObject)
    {
        // Seventeen positional arguments follow; the audit fields run createTime, createBy,
        // updateBy, updateTime here but differ in getLoginUserData, so each call follows its own
        // constructor. The float cast keeps about seven significant digits: 12345678.91 becomes
        // 12345679.0.
        if(!onJsonIsNotBlank(jsonObject))
        {
            return null;
        }
        // totalAmount is read as a double with default 0.0 and kept as a float; the other numeric
        // fields are ints defaulting to 0.
        return new BankCardData(
                JsonHelper.getInt$default(jsonObject,"id",0,2),
                JsonHelper.getString(jsonObject,"accountNo"),
                (float) JsonHelper.getDouble$default(jsonObject,"totalAmount",0.0,2),
                JsonHelper.getInt$default(jsonObject,"userId",0,2),
                JsonHelper.getString(jsonObject,"bankUserName"),
                JsonHelper.getString(jsonObject,"bankShortName"),
                JsonHelper.getString(jsonObject,"bankAccount"),
                JsonHelper.getString(jsonObject,"bankName"),
                JsonHelper.getString(jsonObject,"bankAddress"),
                JsonHelper.getString(jsonObject,"payPassword"),
                JsonHelper.getInt$default(jsonObject,"status",0,2),
                JsonHelper.getString(jsonObject,"createTime"),
                JsonHelper.getString(jsonObject,"createBy"),
                JsonHelper.getString(jsonObject,"updateBy"),
                JsonHelper.getString(jsonObject,"updateTime"),
                JsonHelper.getInt$default(jsonObject,"delFlag",0,2),
                JsonHelper.getInt$default(jsonObject,"version",0,2));
    }

    /** 获取用户数据 */
    @Nullable
    public final LoginUserData getLoginUserData(@NotNull JSONObject jsonObject)
    {
        if(!onJsonIsNotBlank(jsonObject))
        {
            return null;
        }
        // Twenty-seven positional arguments that must line up exactly with the LoginUserData
        // constructor; keys such as regeistTime are looked up exactly as written. userId, sex,
        // age, status and recommendId are ints, while amount and userType are read as strings.
        return new LoginUserData(JsonHelper.getInt$default(jsonObject,"userId",0,2),
                JsonHelper.getString(jsonObject,"idCard"),
                JsonHelper.getString(jsonObject,"userNumber"),
                JsonHelper.getString(jsonObject,"phone"),
                JsonHelper.getString(jsonObject,"password"),
                JsonHelper.getString(jsonObject,"salt"),
                JsonHelper.getString(jsonObject,"userName"),
                JsonHelper.getString(jsonObject,"realName"),
                JsonHelper.getInt$default(jsonObject,"sex",0,2),
                JsonHelper.getString(jsonObject,"birth"),
                JsonHelper.getInt$default(jsonObject,"age",0,2),
                JsonHelper.getString(jsonObject,"picImg"),
                JsonHelper.getInt$default(jsonObject,"status",0,2),
                JsonHelper.getString(jsonObject,"amount"),
                JsonHelper.getString(jsonObject,"userType"),
                JsonHelper.getString(jsonObject,"regeistTime"),
                JsonHelper.getString(jsonObject,"createBy"),
                JsonHelper.getString(jsonObject,"updateTime"),
                JsonHelper.getString(jsonObject,"updateBy"),
                JsonHelper.getString(jsonObject,"idcardFrontImg"),
                JsonHelper.getString(jsonObject,"idcardBackImg"),
                JsonHelper.getInt$default(jsonObject,"recommendId",0,2),
                JsonHelper.getString(jsonObject,"wx"),
                JsonHelper.getString(jsonObject,"openid"),
                JsonHelper.getString(jsonObject,"unionid"),
                JsonHelper.getString(jsonObject,"openidApp"),
                JsonHelper.getString(jsonObject,"zfb")
                );
    }



}
