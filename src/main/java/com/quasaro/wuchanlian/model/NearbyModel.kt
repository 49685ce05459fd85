/*
 * Supplies shop categories and shop lists for a nearby-shops screen. At start the categories come
 * from the local cache. On refresh they come from the network, and a non-empty network result is
 * written back to the cache. mShopType picks between the nearby and the featured shop request.
 * getShopList reads mShopType on every call, so it must be set before a list is requested.
 */
package com.quasaro.wuchanlian.model

import android.app.Activity
import com.quasaro.wuchanlian.data.CacheShared
import com.quasaro.wuchanlian.dataclass.ShopData
import com.quasaro.wuchanlian.dataclass.ShopTypeData
import com.quasaro.wuchanlian.network.NetworkPackage

/**
 * The screen sets mShopType and then calls getShopList. The private fetch methods are reached only
 * through getShopList and onRefreshViewData.
 */
class NearbyModel : BaseModel(){

    //店铺列表类型：0附近，1推荐
    var mShopType = 0

    //初始化块体数据
    fun onInitViewData(callBackShopType: (shopTypeList: List<ShopTypeData>) -> Unit){
        // Reads only the local cache, with no network call, so the screen can show categories
        // before any refresh; with nothing cached the callback is not run.
        CacheShared.INSTANCE.getShopClassificationList()?.let(callBackShopType)
    }
    //刷新块体数据
    fun onRefreshViewData(activity: Activity, callBackShopType: (shopTypeList: List<ShopTypeData>) -> Unit, callBackFinish:(() -> Unit)? = null){
        // A refresh always goes to the network. The cache is only read in onInitViewData.
        getShopClassificationList(activity, callBackShopType,callBackFinish)
    }



    //获取店铺分类列表(块体数据)
    private fun getShopClassificationList(activity: Activity, callBackShopType: (shopTypeList: List<ShopTypeData>) -> Unit, callBackFinish:(() -> Unit)? = null){
        //获取网络传送过来的分类列表
        NetworkPackage.getShopClassification(activity,{ classificationList ->
            if (classificationList.isNotEmpty()){
                //把分类列表保存到本地缓存
                CacheShared.INSTANCE.saveShopClassificationList(classificationList)
            }
            // The callback runs even with an empty list, so the screen can clear its categories.
            // The cache is not overwritten by an empty result, so the next start still shows the
            // last non-empty categories.
            callBackShopType(classificationList)
        }, callBackFinish)
    }
    //获取附近列表
    private fun getNearByShopList(activity: Activity, page: Int, callBackShop: (shopList: List<ShopData>) -> Unit, callBackFinish:(() -> Unit)?=null){
        //获取网络传送过来的店铺列表附近
        NetworkPackage.getNearShop(activity,page, { storeList ->
            callBackShop(storeList)
        }, callBackFinish)
    }
    //获取推荐列表
    private fun getFeaturedShopList(activity: Activity, page: Int, callBackShop: (shopList: List<ShopData>) -> Unit, callBackFinish:(() -> Unit)?=null){
        //获取网络传送过来的店铺列表推荐
        NetworkPackage.getFeaturedShop(activity,page, { storeList ->
            callBackShop(storeList)
        }, callBackFinish)
    }


    //依据筛选条件，是附近，还是推荐
    fun getShopList(activity: Activity, page: Int, callBackShop: (shopList: List<ShopData>) -> Unit, callBackFinish: (() -> Unit)?=null){
        // Any value other than 0 or 1 matches no branch. Then nothing is requested and neither
        // callBackShop nor callBackFinish runs.
        when (mShopType) {
            0 -> {
                getNearByShopList(activity, page, callBackShop, callBackFinish)
            }
            1 -> {
                getFeaturedShopList(activity, page, callBackShop, callBackFinish)
            }
        }
    }



}
