/*
 * Wraps the backend calls behind adding or editing one shop good: fetching its detail, detail
 * images and spec prices, and saving images, the good itself and its description. Every request
 * goes through requestNetworkBody as a POST, and each callback runs only from that call's response
 * lambda. getGoodsInfo fills the shared mGoodsAddOrUpdateData and mListPic, which the screen can
 * edit before onSaveGoodsInfo or onUpdateGoodsInfo posts the whole object. onSaveGoodsInfo writes
 * the returned id into goodId, and getGuiGeList reads goodId from the shared object, so that id
 * must be set before specs are requested.
 */
package com.quasaro.wuchanlian.model

import android.app.Activity

import com.quasaro.wuchanlian.dataclass.GoodsAddOrUpdateData
import com.quasaro.wuchanlian.dataclass.ShopGoodsSpecChildData
import com.quasaro.wuchanlian.model.ShopGoodsAddPicModel.ShopGoodsPicAddData

import app.dialog.TitleDialog
import json.util.ext.getArray
import json.util.ext.getDoubleValue
import json.util.ext.getFloatValue
import json.util.ext.getIntValue
import json.util.ext.getObject
import json.util.ext.getStringValue

import org.xutils.http.HttpMethod

class ShopGoodsAddOrUpdateModel : BaseModel() {

    //商品图片集合
    val mListPic = ArrayList<ShopGoodsAddPicModel.ShopGoodsPicAddData>()

    //商品新增or修改属性对象
    var mGoodsAddOrUpdateData = GoodsAddOrUpdateData(
        "", 0, 0, 0, "", "", 0, "", 0, "", "", "", "", 0.0, 0.0, 0, "", "", "", "", "", "", 0,
        "", "", "", "", 0f, 0, 0, 0, 0, 0, "", ArrayList()
    )

    //获取商品详情
    fun getGoodsInfo(activity: Activity, goodsId: Int, callBack: () -> Unit) {
        val params = HashMap<String, Any>()
        params["goodId"] = goodsId
        // This request and getGuiGeList leave isJsonBody at its default, while the other requests
        // here pass true.
        requestNetworkBody(activity, "good/detail/fetch", params, HttpMethod.POST, { json, _ ->
            val data = json.getObject("data")

            // Stock is read from the goodAttr sub-object, not from good, so it is set apart from
            // the other good fields.
            mGoodsAddOrUpdateData.stock = data.getObject("goodAttr").getIntValue("stock")//库存

            data.getObject("good").run {
                mGoodsAddOrUpdateData.goodName = getStringValue("goodName")//商品名称
                mGoodsAddOrUpdateData.maxPrice = getDoubleValue("maxPrice")//商品最大价格
                mGoodsAddOrUpdateData.minPrice = getDoubleValue("minPrice")//商品最小价格
                mGoodsAddOrUpdateData.sharePercent = getStringValue("sharePercent")//商品分享百分比
                mGoodsAddOrUpdateData.picImg = getStringValue("picImg")//商品主图
                // A shippingFee of zero or below is stored as 0f, so -3.0 becomes 0f while 12.5
                // stays 12.5.
                mGoodsAddOrUpdateData.shippingFee = if (getFloatValue("shippingFee") > 0)//运费>0 获取运费
                    getFloatValue("shippingFee") else 0f//商品运费
                mGoodsAddOrUpdateData.introduce = getStringValue("introduce")//商品介绍
            }

            data.getObject("channel").run {
                mGoodsAddOrUpdateData.channelName = getStringValue("name")//渠道名称
            }

            //获取商品父类分类
            data.getObject("parentCategory").run {
                mGoodsAddOrUpdateData.categoryParentName = getStringValue("categoryName")//分类名称
            }

            //获取商品分类
            data.getObject("category").run {
                mGoodsAddOrUpdateData.categoryId = getIntValue("categoryId") //分类Id
                mGoodsAddOrUpdateData.categoryName = getStringValue("categoryName")//分类名称
            }


            //存储商品图片列表
            val image = data.getArray("image")
            // The list is cleared only once a response arrives, so a repeated fetch replaces the
            // pictures instead of appending to them.
            mListPic.clear()
            val len = image.length()
            // The guard keeps the do-while, which always runs at least once, from reading index 0
            // of an empty array.
            if (len > 0) {
                var i = 0
                do {
                    val obj = image.getJSONObject(i++)
                    val pic = ShopGoodsAddPicModel.ShopGoodsPicAddData(
                        obj.getIntValue("goodId"),
                        obj.getIntValue("picImgId"),
                        obj.getStringValue("picImg")
                    )
                    mListPic.add(pic)
                } while (i < len)
            }

            // The callback gets no arguments, so the caller reads the filled mGoodsAddOrUpdateData
            // and mListPic. goodId is not taken from this response.
            callBack()
        })
    }

    //获取商品图片列表
    fun getGoodsInfoPic(
        activity: Activity,
        goodsId: Int,
        callBack: (list: List<ShopGoodsPicAddData>) -> Unit
    ) {
        val params = HashMap<String, Any>()
        params["goodId"] = goodsId
        requestNetworkBody(
            activity,
            "goodDetailImage/search",
            params,
            HttpMethod.POST,
            { json, _ ->
                val mList = ArrayList<ShopGoodsPicAddData>()
                // Builds a new list from the top-level data array and leaves mListPic untouched,
                // so the result reaches the caller only through the callback.
                val image = json.getArray("data")
                val len = image.length()
                if (len > 0) {
                    var i = 0
                    do {
                        val obj = image.getJSONObject(i++)
                        val pic = ShopGoodsAddPicModel.ShopGoodsPicAddData(
                            obj.getIntValue("goodId"),
                            obj.getIntValue("picImgId"),
                            obj.getStringValue("picImg")
                        )
                        mList.add(pic)
                    } while (i < len)
                }
                // An empty array still calls back, with an empty list.
                callBack(mList)
            }, isJsonBody = true
        )
    }

    //获取商品规格
    fun getGuiGeList(
        activity: Activity,
        callBack: (ArrayList<ShopGoodsSpecChildData>) -> Unit
    ) {
        val params = HashMap<String, Any>()
        // goodId comes from the shared object, so onSaveGoodsInfo or the caller must have set it
        // first.
        params["goodId"] = mGoodsAddOrUpdateData.goodId

        requestNetworkBody(
            activity,
            "goodspecprice/getGoodSpecPricelist",
            params,
            HttpMethod.POST,
            { json, _ ->
                val data = ArrayList<ShopGoodsSpecChildData>()
                val lists = json.getArray("data")
                val len = lists.length()
                if (len > 0) {
                    var i = 0
                    do {
                        val obj = lists.getJSONObject(i++)
                        // categorySpecId is read as a string and the prices as floats. Only a
                        // status of 1 becomes true, so 0 or 2 both give false.
                        val bean = ShopGoodsSpecChildData(
                            obj.getIntValue("id"),
                            obj.getStringValue("specValue"),
                            obj.getStringValue("categorySpecId"),
                            obj.getFloatValue("preferentialPrice"),
                            obj.getFloatValue("retailPrice"),
                            obj.getIntValue("stock"),
                            obj.getStringValue("specImage"),
                            obj.getIntValue("status") == 1
                        )
                        data.add(bean)
                    } while (i < len)
                }
                callBack(data)
            }
        )
    }

    //新增or更新 商品图片列表
    fun onAddOrUpdateGoodsInfoPic(
        activity: Activity,
        list: List<ShopGoodsPicAddData>,
        callBack: () -> Unit
    ) {
        // Each picture becomes a map with picImgId, goodId and picImg. Passing an empty list posts
        // an empty goodDetailImages array.
        val params = ArrayList<Any>()
        val picMaps = list.map {
            val map = HashMap<String, Any>()
            map["picImgId"] = it.picId
            map["goodId"] = it.goodsId
            map["picImg"] = it.path
            map
        }
        params.addAll(picMaps)
        val data = HashMap<String, Any>()
        // The body has the shape {"goodDetailImages": [ ... ]}, the same wrapper that
        // onDeleteGoodsInfoPic uses.
        data["goodDetailImages"] = params
        requestNetworkBody(
            activity,
            "goodDetailImage/save",
            data,
            HttpMethod.POST,
            { json, msg ->
                callBack()
            }, isJsonBody = true
        )
    }

    //删除商品图片
    fun onDeleteGoodsInfoPic(
        activity: Activity,
        goodsId: Int,
        picImgId: Int,
        picPath: String,
        callBack: () -> Unit
    ) {
        // Deletion reuses the save request's body shape, with a list holding a single picture map.
        val picMaps = ArrayList<Any>()
        val map = HashMap<String, Any>()
        map["goodId"] = goodsId
        map["picImgId"] = picImgId
        map["picImg"] = picPath
        picMaps.add(map)
        val data = HashMap<String, Any>()
        data["goodDetailImages"] = picMaps
        requestNetworkBody(
            activity,
            "goodDetailImage/delete",
            data,
            HttpMethod.POST,
            { json, msg ->
                TitleDialog.show(activity, message = msg)
                // The callback runs after the server message has been passed to the dialog. Only
                // the server's msg is used from the response.
                callBack()
            }, isJsonBody = true
        )
    }

    //保存商品信息
    fun onSaveGoodsInfo(activity: Activity, callBack: () -> Unit) {
        // The entire mGoodsAddOrUpdateData object is posted as the JSON body, so all of its fields
        // go to the server as they currently are.
        requestNetworkBody(
            activity,
            "goodPublish/saveGood",
            mGoodsAddOrUpdateData,
            HttpMethod.POST,
            { json, msg ->
                mGoodsAddOrUpdateData.apply {
                    // The new id is stored so that later calls that send or read goodId, such as
                    // getGuiGeList or onUpdateGoodsInfo, refer to the created good.
                    goodId = json.getJSONObject("data").getStringValue("id")//商品Id
                }
                TitleDialog.show(activity, message = msg)
                callBack()
            }, isJsonBody = true
        )
    }

    //更新商品信息
    fun onUpdateGoodsInfo(activity: Activity, callBack: () -> Unit) {
        // Posts the same shared object as onSaveGoodsInfo, but ignores the response data and keeps
        // goodId unchanged.
        requestNetworkBody(
            activity,
            "goodPublish/update",
            mGoodsAddOrUpdateData,
            HttpMethod.POST,
            { json, msg ->
                TitleDialog.show(activity, message = msg)//消息提示框
                callBack()
            }, isJsonBody = true
        )
    }

    //更新商品描述
    fun onUpdateGoodsInfomation(
        activity: Activity,
        goodsId: String,
        description: String,
        callBack: () -> Unit
    ) {
        // The good id and description are passed in as arguments rather than read from
        // mGoodsAddOrUpdateData, so this call does not depend on the shared state.
        val listParams = HashMap<String, Any>()
        listParams["goodId"] = goodsId
        listParams["description"] = description
        requestNetworkBody(
            activity,
            "gooddetail/save",
            listParams,
            HttpMethod.POST,
            { json, msg ->
                TitleDialog.show(activity, message = msg)//消息提示框
                callBack()
            }, isJsonBody = true
        )
    }

}
