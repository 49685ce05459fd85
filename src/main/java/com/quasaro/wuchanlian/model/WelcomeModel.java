/*
 * Runs the splash-screen preload chain: home-page adverts, then goods categories, then featured
 * shops, then home-page featured goods, and finally opens MainActivity and finishes the calling
 * activity. Each step reads its list from CacheShared. If that list is null or empty, the step
 * requests it through NetworkPackage, passing a callback that saves a non-empty result and an
 * inner loader object that calls the next step. If the cache already holds data, the step calls
 * the next one directly. Past any fetched step, the chain moves on only if NetworkPackage invokes
 * that loader.
 */
package com.quasaro.wuchanlian.model;

import android.app.Activity;

import com.quasaro.wuchanlian.data.CacheShared;
import com.quasaro.wuchanlian.dataclass.AdvertisementData;
import com.quasaro.wuchanlian.dataclass.GoodsData;
import com.quasaro.wuchanlian.dataclass.GoodsTypeData;
import com.quasaro.wuchanlian.dataclass.ShopData;
import com.quasaro.wuchanlian.network.NetworkPackage;
import com.quasaro.wuchanlian.view.activity.MainActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import java.util.ArrayList;
import java.util.List;

public final class WelcomeModel extends BaseModel {

    //------------------------------------------ 获取商品分类 ------------------------------------------------
    private void getGoodsTypeData(final Activity activity) {
        // A cached list that is null and one that is empty are treated alike: both send this step
        // to the network.
        List<GoodsTypeData> mGoodsTypeList = CacheShared.INSTANCE.getGoodsTypeList();
        if (mGoodsTypeList == null || mGoodsTypeList.isEmpty()) {
            // The lambda receives the fetched list; the ShopListLoader passed last is what leads
            // on to the featured-shop step, and it is built per call so it carries this activity
            // forward.
            NetworkPackage.INSTANCE.getGoodsTypeList(
                    activity,
                    (list) -> {
                        // An empty response is not cached, so the next run of this chain asks the
                        // network again for this list.
                        if (!list.isEmpty()) {
                            CacheShared.INSTANCE.saveGoodsTypeList(list);
                        }
                        return Unit.INSTANCE;
                    },
                    new ShopListLoader(activity)
            );

        } else {

            // 2，推荐店铺
            getShopList(activity);
        }
    }

    /**
     * Adapts getShopList to the Kotlin no-argument callback type that NetworkPackage takes,
     * reaching the outer model through WelcomeModel.this; the other three loaders follow the same
     * pattern for their own next step.
     */
    private final class ShopListLoader implements Function0<Unit> {

        private final Activity activity;

        public ShopListLoader(Activity activity) {
            this.activity = activity;
        }

        @Override
        public Unit invoke() {
            call();
            return Unit.INSTANCE;
        }

        private void call() {

            WelcomeModel.this.getShopList(activity);
        }
    }


    //------------------------------------------ 获取广告数据 ------------------------------------------------
    private void getHomePageAdvertisementList(final Activity activity) {
        List<AdvertisementData> mHomePageAdvertisementList = CacheShared.INSTANCE.getHomePageAdvertisementList();
        if (mHomePageAdvertisementList == null || mHomePageAdvertisementList.isEmpty()) {
            // The success callback here is a raw Function1 whose argument is cast to ArrayList, so
            // NetworkPackage must hand it an ArrayList of AdvertisementData or the cast fails
            // before anything is cached.
            NetworkPackage.INSTANCE.getHomePageTopAdvertisement(
                    activity,
                    1,
                    new Function1() {
                        @Override
                        public Object invoke(Object o) {
                            ArrayList<AdvertisementData> list = (ArrayList) o;
                            if (!list.isEmpty()) {
                                CacheShared.INSTANCE.saveHomePageAdvertisementList(list);
                            }
                            return Unit.INSTANCE;
                        }
                    },
                    new GoodsTypeLoader(activity)
            );
        } else {

            // 广告数据缓存存在的情况
            // 1，商品分类
            getGoodsTypeData(activity);
        }
    }

    /**
     * Continues the chain after the advert request by running the goods-category step with the
     * same activity.
     */
    private final class GoodsTypeLoader implements Function0 {

        private final Activity activity;

        public GoodsTypeLoader(Activity activity) {
            this.activity = activity;
        }

        @Override
        public Object invoke() {
            call();
            return Unit.INSTANCE;
        }

        private void call() {

            WelcomeModel.this.getGoodsTypeData(activity);
        }
    }


    //------------------------------------------ 获取首页精品商品 ------------------------------------------------
    private void getHomePageGoodsList(final Activity activity) {
        List<GoodsData> mHomePageGoodsList = CacheShared.INSTANCE.getHomePageGoodsList();
        if (mHomePageGoodsList == null || mHomePageGoodsList.isEmpty()) {
            // This is the last fetch in the chain; its loader leads straight to opening
            // MainActivity.
            NetworkPackage.INSTANCE.getHomePageGoodsList(
                    activity,
                    (list) -> {
                        if (!list.isEmpty()) {
                            CacheShared.INSTANCE.saveHomePageGoodsList(list);
                        }
                        return Unit.INSTANCE;
                    },
                    new MainActivityLoader(activity)
            );

        } else {

            // 跳转主页面
            onSkipToMainActivity(activity);
        }
    }

    /**
     * Ends the chain from a network callback by opening MainActivity for the stored activity.
     */
    private final class MainActivityLoader implements Function0 {

        private final Activity activity;

        public MainActivityLoader(Activity activity) {
            this.activity = activity;
        }

        @Override
        public Object invoke() {
            call();
            return Unit.INSTANCE;
        }

        private void call() {

            WelcomeModel.this.onSkipToMainActivity(activity);
        }
    }


    //------------------------------------------ 获取推荐店铺 ------------------------------------------------
    private void getShopList(final Activity activity) {
        List<ShopData> mHomePageFeaturedShopList = CacheShared.INSTANCE.getHomePageFeaturedShopList();
        if (mHomePageFeaturedShopList == null || mHomePageFeaturedShopList.isEmpty()) {
            // The featured-shop request passes 0 to NetworkPackage as-is, and its loader continues
            // with the home-page goods step.
            NetworkPackage.INSTANCE.getShopList(
                    activity,
                    0,
                    (list) -> {
                            if (!list.isEmpty()) {
                                CacheShared.INSTANCE.saveHomePageFeaturedShopList(list);
                            }
                            return Unit.INSTANCE;
                    },
                    new HomePageGoodsLoader(activity)
            );

        } else {

            // 推荐店铺数据缓存存在的情况
            // 获取首页精品商品
            getHomePageGoodsList(activity);
        }
    }

    /**
     * Continues from the featured-shop request to the home-page goods step.
     */
    private final class HomePageGoodsLoader implements Function0 {

        private final Activity activity;

        public HomePageGoodsLoader(Activity activity) {
            this.activity = activity;
        }

        @Override
        public Object invoke() {
            call();
            return Unit.INSTANCE;
        }

        private void call() {

            WelcomeModel.this.getHomePageGoodsList(activity);
        }
    }


    //------------------------------------------ 跳转主页面 ------------------------------------------------
    private void onSkipToMainActivity(final Activity activity) {

        // MainActivity is started first, then finish() removes the calling activity, so back
        // navigation from MainActivity does not return to it.
        MainActivity.Companion.onStart(activity);

        activity.finish();
    }




    /**
     * Only starts the chain at the advert step; every later step is reached through a cache hit or
     * a loader callback, and the activity passed here is the one finished at the end.
     */
    public final void onInitData(final Activity activity) {

        // 1，广告数据
        getHomePageAdvertisementList(activity);
    }
}
