/*
 * Reads, saves and deletes a product's parameter entries through the goodparameter endpoints, each
 * call going out through the inherited requestNetworkBody. The fetch sends the product id as a
 * form field, turns the returned data array into GoodsAddOrUpdateParamData items and hands the
 * whole list to the caller's callback. Saving sends the caller's list as a JSON body and shows the
 * server message in a TitleDialog without notifying the caller. Deleting sends a list of strings
 * as a JSON body and then runs the caller's callback with no data.
 */
package com.quasaro.wuchanlian.model

import android.app.Activity
import common.json.util.JsonHelper
import app.dialog.TitleDialog
import com.quasaro.wuchanlian.dataclass.GoodsAddOrUpdateParamData
import org.xutils.http.HttpMethod

class ShopGoodsAddParamsModel : BaseModel() {

    //获取参数列表
    fun getGoodsParamsList(activity: Activity, goodsId: String, callBack: (List<GoodsAddOrUpdateParamData>) -> Unit) {
        val params = HashMap<String, Any>()
        // The field is named goodId, not goodsId.
        params["goodId"] = goodsId
        requestNetworkBody(activity, "goodparameter/model", params, HttpMethod.POST, callBack = { json, msg ->
            val list = ArrayList<GoodsAddOrUpdateParamData>()
            val data = JsonHelper.getJsonArray(json, "data")
            val len = data.length()
            if (len > 0) {
                // Each array element becomes one item in server order, so an empty data array
                // still reaches the callback as an empty list.
                for (i in 0 until len) {
                    val jobj = data.getJSONObject(i)
                    val goodId = JsonHelper.getString(jobj, "goodId")
                    val goodParameterId = JsonHelper.getString(jobj, "goodParameterId")
                    val name = JsonHelper.getString(jobj, "name")
                    val value = JsonHelper.getString(jobj, "value")
                    // Status and sort stay as the strings read by getString, with no conversion.
                    val status = JsonHelper.getString(jobj, "status")
                    val sort = JsonHelper.getString(jobj, "sort")
                    list.add(GoodsAddOrUpdateParamData(goodId, goodParameterId, name, value, status, sort))
                }
            }
            callBack(list)
        })
    }

    //添加或保存商品参数
    fun onAddGoodsParams(activity: Activity, list: List<GoodsAddOrUpdateParamData>) {
        // The list itself is serialized as the JSON body, so its items are sent one for one.
        requestNetworkBody(activity, "goodparameter/insertOrUpdateAllBatch", list, HttpMethod.POST, callBack = { json, msg ->
            TitleDialog.show(activity, message = msg)
        }, isJsonBody = true)
    }

    //删除商品参数
    fun onDeleteGoodsParams(activity: Activity, list: List<String>, callBack: () -> Unit){
        // The strings go out as a bare JSON array, and the callback gets nothing from the
        // response.
        requestNetworkBody(activity, "goodparameter/delete", list, HttpMethod.POST, callBack = { json, msg ->
            callBack()
        }, isJsonBody = true)
    }

}
