/*
 * Keeps app state in the shared preferences store through PrefsHelper, each value under a key from
 * the inherited ConfigShared getters. Booleans are written directly through a preferences editor,
 * and plain strings are stored as they are. Objects and lists are turned into JSON text with Gson
 * on save and parsed back on read, using a TypeToken class whenever a list's element type is
 * needed. The JSON readers return null when the stored text is blank, so callers must handle a
 * missing cache. clearNeedLoginDataCache is the only bulk removal and touches just the login-bound
 * keys.
 */
package com.quasaro.wuchanlian.data;

import com.google.gson.Gson;
import com.quasaro.wuchanlian.config.ConfigShared;
import com.quasaro.wuchanlian.dataclass.AdvertisementData;
import com.quasaro.wuchanlian.dataclass.BalanceInfoData;
import com.quasaro.wuchanlian.dataclass.BankCardData;
import com.quasaro.wuchanlian.dataclass.GoodsData;
import com.quasaro.wuchanlian.dataclass.GoodsTypeData;
import com.quasaro.wuchanlian.dataclass.LoginUserData;
import com.quasaro.wuchanlian.dataclass.ReceivingGoodsAddressData;
import com.quasaro.wuchanlian.dataclass.ShopData;
import com.quasaro.wuchanlian.dataclass.ShopTypeData;

import app.util.PrefsHelper;

import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.lang.reflect.Type;
import java.util.List;

public final class CacheShared extends ConfigShared {

    /**
     * The single shared instance; the constructor is private so callers go through this, though
     * every value lives in preferences, not in fields.
     */
    public final static CacheShared INSTANCE = new CacheShared();

    private CacheShared()
    {

    }

    /** 保存是否接受隐私协议 */
    public final void savePrivacyAgreementFlag(boolean flag)
    {
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a following getPrivacyAgreementFlag already sees the new value even before the disk
        // write ends.
        PrefsHelper.sharedPreferences.edit().putBoolean(getSHARED_PRIVACY_AGREEMENT_FLAG(),flag).apply();
    }

    /** 获取是否接受隐私协议 */
    public final boolean getPrivacyAgreementFlag()
    {
        // Returns false until savePrivacyAgreementFlag has stored a value, so a fresh install
        // reads as not accepted.
        return PrefsHelper.sharedPreferences.getBoolean(getSHARED_PRIVACY_AGREEMENT_FLAG(),false);
    }

    public final void saveLoginPrivacyAgreement(boolean flag)
    {
        // Stored under its own key, apart from the app-level privacy flag; the two are saved and
        // read independently.
        PrefsHelper.sharedPreferences.edit().putBoolean(getSHARED_LOGIN_PRIVACY_AGREEMENT(),flag).apply();
    }

    public final boolean getLoginPrivacyAgreement()
    {
        // Also false when nothing has been saved yet.
        return PrefsHelper.sharedPreferences.getBoolean(getSHARED_LOGIN_PRIVACY_AGREEMENT(),false);
    }

    /** 保存登录账号 */
    public final void saveLoginPhoneAccount(@NotNull String phone)
    {
        // The phone text is stored raw, without JSON encoding, and clearNeedLoginDataCache does
        // not remove it, so it outlasts a logout.
        PrefsHelper.INSTANCE.putString(getSHARED_LOGIN_PHONE_ACCOUNT(),phone);
    }

    /** 获取登录账号 */
    public final String getLoginPhoneAccount()
    {
        // The fallback for a missing key is left to the helper's own default rather than chosen
        // here.
        return PrefsHelper.getString$default(PrefsHelper.INSTANCE,getSHARED_LOGIN_PHONE_ACCOUNT(),null,2);
    }

    /** 清除需要登录才能操作的数据 */
    public final void clearNeedLoginDataCache()
    {
        // Removes six keys: address list, default address, token, user data, bank card and
        // balance. Agreement flags, phone account, home page lists and classification lists are
        // kept.
        PrefsHelper.INSTANCE.removePref(getSHARED_RECEIVING_GOODS_ADDRESS_LIST());
        PrefsHelper.INSTANCE.removePref(getSHARED_DEFAULT_RECEIVING_GOODS_ADDRESS_DATA());

        // With the token gone, getTokenFromSharedCache no longer finds the earlier login's token.
        PrefsHelper.INSTANCE.removePref(getSHARED_LOGIN_RESULT_TOKEN());
        PrefsHelper.INSTANCE.removePref(getSHARED_LOGIN_USER_DATA());

        // Bank card and balance are per-user as well, so their getters find no stored JSON after
        // this.
        PrefsHelper.INSTANCE.removePref(getSHARED_BANK_CARD_DATA());
        PrefsHelper.INSTANCE.removePref(getSHARED_BALANCE_INFO_DATA());
    }


    public final void saveHomePageGoodsList(@NotNull List<GoodsData> list)
    {
        // Gson writes the list as a JSON array; an empty list becomes [], which is not blank, so
        // the getter then returns an empty list instead of null.
        PrefsHelper.INSTANCE.putString(getSHARED_HOME_PAGE_GOODS_LIST(), new Gson().toJson(list));
    }

    @Nullable
    public final List<GoodsData> getHomePageGoodsList()
    {
        // Same steps as every list getter here: read the text, stop on blank, parse with a
        // TypeToken that carries the element type.
        String json = PrefsHelper.getString$default(PrefsHelper.INSTANCE,getSHARED_HOME_PAGE_GOODS_LIST(),null,2);
        // Blank means empty or whitespace-only text; such text yields null instead of being handed
        // to Gson.
        if(StringsKt.isBlank(json))
        {
            return null;
        }
        // The TypeToken supplies List<? extends GoodsData>; with a raw List Gson would build
        // generic maps instead of GoodsData elements.
        Type type = new HomePageGoodsListType().getType();
        // Text that is not valid JSON for this type makes Gson throw, and the exception reaches
        // the caller. Example: stored [{...},{...}] comes back as a two-element list.
        return new Gson().fromJson(json,type);
    }


    public final void saveHomePageFeaturedShopList(@NotNull List<ShopData> list)
    {
        // Stored under the featured shop key, separate from the goods list.
        PrefsHelper.INSTANCE.putString(getSHARED_HOME_PAGE_FEATURED_SHOP_LIST(), new Gson().toJson(list));
    }

    @Nullable
    public final List<ShopData> getHomePageFeaturedShopList()
    {
        String json = PrefsHelper.getString$default(PrefsHelper.INSTANCE,getSHARED_HOME_PAGE_FEATURED_SHOP_LIST(),null,2);
        if(StringsKt.isBlank(json))
        {
            return null;
        }
        Type type = new HomePageFeaturedShopListType().getType();
        return new Gson().fromJson(json,type);
    }


    public final void saveHomePageAdvertisementList(@NotNull List<AdvertisementData> list)
    {
        // Saved under the top advertisement key, the same key getHomePageAdvertisementList reads.
        PrefsHelper.INSTANCE.putString(getSHARED_HOME_PAGE_TOP_ADVERTISEMENT_LIST(), new Gson().toJson(list));
    }

    @Nullable
    public final List<AdvertisementData> getHomePageAdvertisementList()
    {
        String json = PrefsHelper.getString$default(PrefsHelper.INSTANCE,getSHARED_HOME_PAGE_TOP_ADVERTISEMENT_LIST(),null,2);
        if(StringsKt.isBlank(json))
        {
            return null;
        }
        Type type = new HomePageAdvertisementListType().getType();
        return new Gson().fromJson(json,type);
    }



    /** 更新分类缓存的数据列表 */
    public final void saveShopClassificationList(@NotNull List<ShopTypeData> list)
    {
        // Replaces the whole stored list; earlier entries are not merged.
        PrefsHelper.INSTANCE.putString(getSHARED_SHOP_CLASSIFICATION_LIST_FATHER(), new Gson().toJson(list));
    }

    /** 获取分类缓存的数据列表 */
    @Nullable
    public final List<ShopTypeData> getShopClassificationList()
    {
        String json = PrefsHelper.getString$default(PrefsHelper.INSTANCE,getSHARED_SHOP_CLASSIFICATION_LIST_FATHER(),null,2);
        if(StringsKt.isBlank(json))
        {
            return null;
        }
        Type type = new ShopClassificationListType().getType();
        return new Gson().fromJson(json,type);
    }


    /** 保存商品分类列表 */
    public final void saveGoodsTypeList(@NotNull List<GoodsTypeData> list)
    {
        // Overwrites any earlier goods type list in full.
        PrefsHelper.INSTANCE.putString(getSHARED_GOODS_TYPE_LIST(), new Gson().toJson(list));
    }

    @Nullable
    public final List<GoodsTypeData> getGoodsTypeList()
    {
        String json = PrefsHelper.getString$default(PrefsHelper.INSTANCE,getSHARED_GOODS_TYPE_LIST(),null,2);
        if(StringsKt.isBlank(json))
        {
            return null;
        }
        // Parsed with GoodsTypeListType, the same way the other list getters use their TypeToken
        // classes.
        Type type = new GoodsTypeListType().getType();
        return new Gson().fromJson(json,type);
    }




    /** 保存登录返回的 token */
    public final void saveTokenToSharedCache(@NotNull String jsonStr)
    {
        // The token text is stored raw, not passed through Gson, so getTokenFromSharedCache hands
        // back exactly this string.
        PrefsHelper.INSTANCE.putString(getSHARED_LOGIN_RESULT_TOKEN(),jsonStr);
    }

    /** 从本地缓存获取 token 缓存 */
    @Nullable
    public final String getTokenFromSharedCache()
    {
        // No blank check here, unlike the JSON getters; the caller receives the stored text
        // directly.
        return PrefsHelper.getString$default(PrefsHelper.INSTANCE,getSHARED_LOGIN_RESULT_TOKEN(),null,2);
    }

    @Nullable
    public final LoginUserData getUserInfoFromSharedCache()
    {
        String json = PrefsHelper.getString$default(PrefsHelper.INSTANCE,getSHARED_LOGIN_USER_DATA(),null,2);
        if(StringsKt.isBlank(json))
        {
            return null;
        }
        // A single object is parsed with its class literal, since no generic type needs capturing.
        return new Gson().fromJson(json,LoginUserData.class);
    }

    /** 保存登录用户信息 */
    public final void saveUserInfoToSharedCache(@NotNull LoginUserData loginUserData)
    {
        // Gson serialises the object's fields, leaving out null ones by default, and replaces the
        // earlier user JSON.
        PrefsHelper.INSTANCE.putString(getSHARED_LOGIN_USER_DATA(),new Gson().toJson(loginUserData));
    }

    @Nullable
    public final BankCardData getBankCardDataFromSharedCache()
    {
        String json = PrefsHelper.getString$default(PrefsHelper.INSTANCE,getSHARED_BANK_CARD_DATA(),null,2);
        if(StringsKt.isBlank(json))
        {
            return null;
        }
        return new Gson().fromJson(json,BankCardData.class);
    }

    public final void saveBankCardDataToSharedCache(@NotNull BankCardData data)
    {
        // Replaces the earlier bank card JSON in full.
        PrefsHelper.INSTANCE.putString(getSHARED_BANK_CARD_DATA(),new Gson().toJson(data));
    }

    @Nullable
    public final BalanceInfoData getBalanceInfoDataFromSharedCache()
    {
        String json = PrefsHelper.getString$default(PrefsHelper.INSTANCE,getSHARED_BALANCE_INFO_DATA(),null,2);
        if(StringsKt.isBlank(json))
        {
            return null;
        }
        return new Gson().fromJson(json,BalanceInfoData.class);
    }

    public final void saveBalanceInfoDataToSharedCache(@NotNull BalanceInfoData data)
    {
        // Replaces the earlier balance JSON in full.
        PrefsHelper.INSTANCE.putString(getSHARED_BALANCE_INFO_DATA(),new Gson().toJson(data));
    }




    /** 保存收货地址列表缓存 */
    public final void saveReceivingGoodsAddressListToSharedCache(@NotNull List<ReceivingGoodsAddressData> list)
    {
        // The whole address list is stored as one JSON array, separate from the default address
        // entry.
        PrefsHelper.INSTANCE.putString(getSHARED_RECEIVING_GOODS_ADDRESS_LIST(), new Gson().toJson(list));
    }

    /** 获取收货地址列表缓存 */
    @Nullable
    public final List<ReceivingGoodsAddressData> getReceivingGoodsAddressListFromSharedCache()
    {
        String json = PrefsHelper.getString$default(PrefsHelper.INSTANCE,getSHARED_RECEIVING_GOODS_ADDRESS_LIST(),null,2);
        if(StringsKt.isBlank(json))
        {
            return null;
        }
        Type type = new ReceivingGoodsAddressListType().getType();
        // Parsed with ReceivingGoodsAddressListType so each element becomes a
        // ReceivingGoodsAddressData.
        return new Gson().fromJson(json,type);
    }

    /** 获取默认的收货地址的信息 */
    @Nullable
    public final ReceivingGoodsAddressData getDefaultReceivingGoodsAddressDataFromSharedCache()
    {
        String json = PrefsHelper.getString$default(PrefsHelper.INSTANCE,getSHARED_DEFAULT_RECEIVING_GOODS_ADDRESS_DATA(),null,2);
        if(StringsKt.isBlank(json))
        {
            return null;
        }
        // Read from its own key, so it can differ from any item in the stored address list.
        return new Gson().fromJson(json,ReceivingGoodsAddressData.class);
    }

    /** 保存默认的收货地址的信息 */
    public final void saveDefaultReceivingGoodsAddressDataToSharedCache(@NotNull ReceivingGoodsAddressData data)
    {
        // Saving here does not touch the address list key.
        PrefsHelper.INSTANCE.putString(getSHARED_DEFAULT_RECEIVING_GOODS_ADDRESS_DATA(),new Gson().toJson(data));
    }


    public final void clearDefaultReceivingGoodsAddressData()
    {
        // Removes only the default address; the address list and every other entry stay.
        PrefsHelper.INSTANCE.removePref(getSHARED_DEFAULT_RECEIVING_GOODS_ADDRESS_DATA());
    }



}
