/*
 * Loads the home page's advertisements, goods categories, featured shops and goods list, first
 * from CacheShared and then from the network. onInitViewData fills the view from whatever is
 * cached, while onRefreshView starts a chain of four NetworkPackage calls, each started from the
 * previous call's second lambda, and ends with callBackFinish. Non-empty network lists are written
 * back to the cache, so a later onInitViewData shows the latest refresh. Categories are not handed
 * to a callback but kept in mListGoodsType, which both paths replace.
 */
package com.quasaro.wuchanlian.model;

import android.app.Activity;

import com.quasaro.wuchanlian.data.CacheShared;
import com.quasaro.wuchanlian.dataclass.AdvertisementData;
import com.quasaro.wuchanlian.dataclass.GoodsData;
import com.quasaro.wuchanlian.dataclass.GoodsTypeData;
import com.quasaro.wuchanlian.dataclass.ShopData;
import com.quasaro.wuchanlian.network.NetworkPackage;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页
 */
public final class HomePagerModel extends BaseModel {

    // 商品目录的列表
    private final ArrayList<GoodsTypeData> mListGoodsType = new ArrayList<>();

    /**
     * Returns the live list rather than a copy, so callers see it emptied and refilled by
     * onInitViewData and getGoodsTypeList.
     */
    public final ArrayList<GoodsTypeData> getMListGoodsType() {
        return mListGoodsType;
    }

    /**
     * 初始化视图数据
     * @param callBackAdvertisement Function1<List<AdvertisementData>, Unit>
     * @param callBackFeaturedShop Function1<List<ShopData>, Unit>
     * @param callBackGoods Function1<List<GoodsData>, Unit>
     */
    public final void onInitViewData(
            Function1<? super List<AdvertisementData>, Unit> callBackAdvertisement,
            Function1<? super List<ShopData>, Unit> callBackFeaturedShop,
            Function1<? super List<GoodsData>, Unit> callBackGoods) {
        // Each cached list is checked for null on its own; a missing entry only skips that
        // section, and the other sections still load.
        List<AdvertisementData> advertisementList = CacheShared.INSTANCE.getHomePageAdvertisementList();
        if (advertisementList != null) {
            callBackAdvertisement.invoke(advertisementList);
        }
        List<GoodsTypeData> goodsTypeList = CacheShared.INSTANCE.getGoodsTypeList();
        if (goodsTypeList != null) {
            // Clearing before addAll replaces the categories instead of appending; without it,
            // repeated calls would duplicate every entry.
            mListGoodsType.clear();
            mListGoodsType.addAll(goodsTypeList);
        }
        List<ShopData> featuredShopList = CacheShared.INSTANCE.getHomePageFeaturedShopList();
        if (featuredShopList != null) {
            callBackFeaturedShop.invoke(featuredShopList);
        }
        List<GoodsData> goodsList = CacheShared.INSTANCE.getHomePageGoodsList();
        if (goodsList != null) {
            callBackGoods.invoke(goodsList);
        }
    }

    /**
     * 刷新视图数据
     * @param activity Activity
     * @param callBackAdvertisement Function1<List<AdvertisementData>, Unit>
     * @param callBackFeaturedShop Function1<List<ShopData>, Unit>
     * @param callBackGoods Function1<List<GoodsData>, Unit>
     * @param callBackFinish Function0<Unit>
     */
    public final void onRefreshView(
            @NotNull Activity activity,
            Function1<? super List<AdvertisementData>, Unit> callBackAdvertisement,
            Function1<? super List<ShopData>, Unit> callBackFeaturedShop,
            Function1<? super List<GoodsData>, Unit> callBackGoods,
            Function0<Unit> callBackFinish) {
        // Only the first step is called here; the later steps run one after another from the
        // second lambdas, so shops are requested only after categories, and goods only after
        // shops.
        getHomePageTopAdvertisement(
                activity, callBackAdvertisement, callBackFeaturedShop, callBackGoods, callBackFinish);
    }

    // 首页顶部广告条
    private void getHomePageTopAdvertisement(
            @NotNull Activity activity,
            Function1<? super List<AdvertisementData>, Unit> callBackAdvertisement,
            Function1<? super List<ShopData>, Unit> callBackFeaturedShop,
            Function1<? super List<GoodsData>, Unit> callBackGoods,
            Function0<Unit> callBackFinish) {
        // The first lambda handles the fetched list and the second starts the next step, so the
        // categories request is issued only when NetworkPackage invokes that second lambda. An
        // empty result is ignored, keeping the cached advertisements and whatever is already
        // shown.
        NetworkPackage.INSTANCE.getHomePageTopAdvertisement(
                activity, 1, list -> {
                    if (!list.isEmpty()) {
                        CacheShared.INSTANCE.saveHomePageAdvertisementList(list);
                        callBackAdvertisement.invoke(list);
                    }
                    return Unit.INSTANCE;
                }, () -> {
                    // Passes on the callbacks still needed further down the chain;
                    // callBackAdvertisement is not used past this point.
                    getGoodsTypeList(activity, callBackFeaturedShop, callBackGoods, callBackFinish);
                    return Unit.INSTANCE;
                });
    }

    // 获取商品目录
    private void getGoodsTypeList(
            @NotNull Activity activity,
            Function1<? super List<ShopData>, Unit> callBackFeaturedShop,
            Function1<? super List<GoodsData>, Unit> callBackGoods,
            Function0<Unit> callBackFinish) {
        NetworkPackage.INSTANCE.getGoodsTypeList(
                activity, list -> {
                    // An empty list leaves both the cache and mListGoodsType as they were.
                    if (!list.isEmpty()) {
                        CacheShared.INSTANCE.saveGoodsTypeList(list);
                        mListGoodsType.clear();
                        mListGoodsType.addAll(list);
                    }
                    return Unit.INSTANCE;
                }, () -> {
                    getShopFeaturedList(activity, callBackFeaturedShop, callBackGoods, callBackFinish);
                    return Unit.INSTANCE;
                });
    }

    // 首页精选商家列表
    private void getShopFeaturedList(
            @NotNull Activity activity,
            Function1<? super List<ShopData>, Unit> callBackFeaturedShop,
            Function1<? super List<GoodsData>, Unit> callBackGoods,
            Function0<Unit> callBackFinish) {
        // Non-empty shops are cached and shown, then the second lambda moves on to the goods list.
        NetworkPackage.INSTANCE.getShopList(
                activity, 0, list -> {
                    if (!list.isEmpty()) {
                        CacheShared.INSTANCE.saveHomePageFeaturedShopList(list);
                        callBackFeaturedShop.invoke(list);
                    }
                    return Unit.INSTANCE;
                }, () -> {
                    getHomePageGoodsList(activity, callBackGoods, callBackFinish);
                    return Unit.INSTANCE;
                });
    }

    // 首页商品列表
    private void getHomePageGoodsList(
            @NotNull Activity activity,
            Function1<? super List<GoodsData>, Unit> callBackGoods,
            Function0<Unit> callBackFinish) {
        NetworkPackage.INSTANCE.getHomePageGoodsList(
                activity, list -> {
                    // Unlike the earlier steps, callBackGoods runs even for an empty list, so the
                    // view can be emptied while the cache keeps the last non-empty goods list.
                    if (!list.isEmpty()) {
                        CacheShared.INSTANCE.saveHomePageGoodsList(list);
                    }
                    callBackGoods.invoke(list);
                    return Unit.INSTANCE;
                }, () -> {
                    // End of the chain; callBackFinish runs only here, after each earlier step has
                    // handed on.
                    callBackFinish.invoke();
                    return Unit.INSTANCE;
                });
    }

}
