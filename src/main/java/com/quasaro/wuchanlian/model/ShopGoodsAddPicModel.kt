/*
 * Uploads and deletes product pictures through the goodimage endpoints. The shared
 * mGoodsAddOrUpdateData supplies the goodId written into every uploaded picture entry, so a caller
 * must assign it before onUpdateGoodsInfo. Both calls wrap their entries under the goodImages key
 * and send them as a JSON body.
 */
package com.quasaro.wuchanlian.model

import android.app.Activity
import app.dialog.TitleDialog
import com.quasaro.wuchanlian.dataclass.GoodsAddOrUpdateData
import org.xutils.http.HttpMethod
import java.io.Serializable

class ShopGoodsAddPicModel : BaseModel() {

    /**
     * Placeholder record of empty strings, zeros and an empty list, replaced by the caller with
     * the product being edited.
     */
    var mGoodsAddOrUpdateData: GoodsAddOrUpdateData = GoodsAddOrUpdateData("", 0, 0, 0, "", "", 0, "", 0, "", "",
            "", "", 0.0, 0.0, 0, "", "", "", "", "", "", 0, "", "", "", "", 0.0f, 0, 0, 0, 0, 0, "", ArrayList())

    //编辑商品，添加或更改商品图片
    fun onUpdateGoodsInfo(activity: Activity, list: List<ShopGoodsPicAddData>, callBack: (String) -> Unit) {
        // Only each picture's path is sent, paired with the shared goodId. For two pictures,
        // goodImages holds two maps with the same goodId and different picImg values.
        val xuanimg = ArrayList<Map<String, Any?>>()
        list.forEach {
            xuanimg.add(mapOf("goodId" to mGoodsAddOrUpdateData.goodId, "picImg" to it.path))
        }
        requestNetworkBody(activity, "goodimage/save", mapOf("goodImages" to xuanimg), HttpMethod.POST, callBack = { json, msg ->
            callBack(msg)
        }, isJsonBody = true)
    }

    //删除商品图片
    fun onDeleteShopGoodsPic(activity: Activity, picId: Int, picPath: String, callBack: () -> Unit) {
        // A single picture is still wrapped in a one-element list, so the body has the same
        // goodImages shape as the save call.
        val list = ArrayList<HashMap<String, Any>>()
        val map = HashMap<String, Any>()
        map["picImgId"] = picId
        map["picImg"] = picPath
        list.add(map)
        val params = HashMap<String, Any>()
        params["goodImages"] = list

        requestNetworkBody(activity, "goodimage/delete", params, HttpMethod.POST, callBack = { json, msg ->
            TitleDialog.show(activity, message = msg)
            callBack()
        }, isJsonBody = true)
    }

    data class ShopGoodsPicAddData(var goodsId: Int, var picId: Int, var path: String) : Serializable

}
