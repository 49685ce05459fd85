/*
 * Loads the data for one product page, where each method requests a single endpoint keyed by
 * goodId and parses the JSON reply. Results reach callers only through success callbacks, because
 * no method here takes an error callback. Banners, the product name and the full GoodsData are
 * passed as callback arguments. Specifications are stored in mListSpecifications, and the caller
 * is then signalled with no data. getGoodsMainInfo goes through BaseModel's requestNetworkBody
 * with POST, while the other methods use NetworkRequest helpers and read their payload under
 * "data".
 */
package com.quasaro.wuchanlian.model

import android.app.Activity
import com.example.xutils.view.MyBanner
import com.quasaro.wuchanlian.dataclass.GoodsData
import com.quasaro.wuchanlian.dataclass.GoodsSpecificationsData
import com.quasaro.wuchanlian.dataclass.ShopData
import com.quasaro.wuchanlian.network.NetworkRequest
import json.util.ext.getJsonArray
import json.util.ext.getJsonObject
import json.util.ext.onGetFloat
import json.util.ext.onGetInt
import json.util.ext.onGetString
import org.xutils.http.HttpMethod

class GoodsInfoModel : BaseModel() {

    /**
     * These ids start at -1, and no method in this class changes them or the two nullable fields
     * below.
     */
    var mGoodsShopId = -1
    var mGoodsId = -1
    var mShopData: ShopData? = null
    var mGoodsSpecificationsData: GoodsSpecificationsData? = null
    /**
     * This is the only place getGoodsSpecifications puts its results. The list is cleared before
     * each parse, so every successful reply replaces the earlier specs instead of appending to
     * them.
     */
    val mListSpecifications = arrayListOf<GoodsSpecificationsData>()

    fun getGoodsBaseInfo(activity: Activity,
                         goodId: Int,
                         callBack: (
                             ArrayList<MyBanner.BannerData>,/* banner 数据 */
                             Int,/*martId*/
                             String,
                             Int/*mShippingFee*/) -> Unit){
        // Builds the banners from data.image and reads martId, goodName and shippingFee from
        // data.good. These are passed to the callback in the order of its parameter list.
        NetworkRequest.getGoodsBaseInfo(activity, hashMapOf("goodId" to goodId)) { json, msg ->
            val mList = arrayListOf<MyBanner.BannerData>()
            val bannerData = json
                .getJsonObject("data")

            val imageList = bannerData.getJsonArray("image")
            for (index in 0 until imageList.length()){
                imageList.getJSONObject(index).let { itData ->
                    val goodId = itData.onGetInt("goodId")
                    val picImg = itData.onGetString("picImg")
                    // Each banner keeps only goodId and picImg, and the other two constructor
                    // fields are empty strings.
                    mList.add(MyBanner.BannerData(goodId, "", picImg, ""))
                }
            }

            val goodData = bannerData.getJsonObject("good")
            val martId = goodData.onGetInt("martId")
            val goodName = goodData.onGetString("goodName")
            // Unlike the other fields read here, shippingFee is read with an extra argument of 1.
            val goodShip = goodData.onGetInt("shippingFee", 1)
            callBack(mList,martId,goodName,goodShip)
        }
    }

    fun getGoodsDetails(activity: Activity,goodId: Int, callBack: (String) -> Unit){
        NetworkRequest.getGoodsDetails(activity,hashMapOf("goodId" to goodId)){ json, msg ->
            val goodsInfo = json.getJsonObject("data")
            callBack(
                goodsInfo.onGetString("description")
            )
        }
    }


    fun getGoodsSpecifications(activity: Activity,
                               goodId: Int,
                               callBack: () -> Unit){
        NetworkRequest.getGoodsSpecifications(activity,hashMapOf("goodId" to goodId)){
            json, msg ->
            val dataArray = json.getJsonArray("data")
            // Because of this clear, a reply with an empty data array leaves the list empty rather
            // than keeping the earlier specs.
            mListSpecifications.clear()

            for (index in 0 until dataArray.length()){
                dataArray.getJSONObject(index).also { itData ->
                    val id = itData.onGetInt("id")
                    val goodId = itData.onGetInt("goodId")
                    val categorySpecId = itData.onGetString("categorySpecId")
                    val specValue = itData.onGetString("specValue")
                    val retailPrice = itData.onGetFloat("retailPrice")
                    val preferentialPrice = itData.onGetFloat("preferentialPrice")
                    val stock = itData.onGetInt("stock")
                    val defaultStatus = itData.onGetString("defaultStatus")
                    val salesVolume = itData.onGetString("salesVolume")
                    val status = itData.onGetString("status")
                    val specImage = itData.onGetString("specImage")
                    // These arguments are positional and must match the order of
                    // GoodsSpecificationsData's constructor. Several neighbouring values share a
                    // type, for example the String fields defaultStatus, salesVolume and status.
                    // If two of those are swapped, the code still compiles but fills the wrong
                    // fields.
                    mListSpecifications.add(GoodsSpecificationsData(
                            id,
                            goodId,
                            categorySpecId,
                            specValue,
                            retailPrice,
                            preferentialPrice,
                            stock,
                            defaultStatus,
                            salesVolume,
                            status,
                            specImage
                    ))
                }
            }
            // The callback carries no data, so callers must read mListSpecifications after it
            // fires.
            callBack()
        }
    }


    /**
     * 商品主要信息
     */
    fun getGoodsMainInfo(activity: Activity,
                         goodId: Int,
                         callBack: (GoodsData) -> Unit){
        // The body map is empty because goodId travels only in the request path
        // "good/info/$goodId".
        val hashMap = hashMapOf<String, Any>()
        requestNetworkBody(
            activity = activity,
            type = "good/info/$goodId",
            data = hashMap,
            httpMethod = HttpMethod.POST,
            { json, msg ->
            val goodInfo = json.getJsonObject("good")
            // goodInfo comes from the top-level "good" object, not from under "data". These
            // arguments are also positional and must follow GoodsData's constructor order. Runs of
            // same-typed fields, such as the five showIn ints or the create and update strings,
            // would still compile if swapped but would store values in the wrong properties.
            callBack(
                GoodsData(
                    goodInfo.onGetInt("goodId"),
                    goodInfo.onGetString("goodName"),
                    goodInfo.onGetInt("goodNumber"),
                    goodInfo.onGetFloat("maxPrice"),
                    goodInfo.onGetFloat("minPrice"),
                    goodInfo.onGetString("introduce"),
                    goodInfo.onGetString("picImg"),
                    goodInfo.onGetInt("showInTop"),
                    goodInfo.onGetInt("showInNav"),
                    goodInfo.onGetInt("showInLike"),
                    goodInfo.onGetInt("showInHot"),
                    goodInfo.onGetInt("showInShelve"),
                    goodInfo.onGetString("searchKey"),
                    goodInfo.onGetString("sales"),
                    goodInfo.onGetString("units"),
                    goodInfo.onGetInt("shippingFee"),
                    goodInfo.onGetInt("activate"),
                    goodInfo.onGetString("pageTitle"),
                    goodInfo.onGetString("pageDescription"),
                    goodInfo.onGetString("pageKeyword"),
                    goodInfo.onGetString("remarks"),
                    goodInfo.onGetString("createTime"),
                    goodInfo.onGetString("createBy"),
                    goodInfo.onGetString("shelveTime"),
                    goodInfo.onGetString("shelveBy"),
                    goodInfo.onGetString("updateBy"),
                    goodInfo.onGetString("updateTime"),
                    goodInfo.onGetInt("martId"),
                    goodInfo.onGetInt("delFlag"),
                    goodInfo.onGetString("sharePercent"),
                    goodInfo.onGetInt("stock"),
                    goodInfo.onGetInt("channelId"),
                    goodInfo.onGetInt("categoryId"),
                    goodInfo.onGetInt("parentId")
                )
            )
        })
    }

}
