/*
 * Fetches the list of goods specifications and turns each entry of the data array into a
 * GoodsSpecData. Every entry starts with the false flag and its own empty list, so any selection
 * state is filled in later by the caller.
 */
package com.quasaro.wuchanlian.model

import android.app.Activity
import common.json.util.JsonHelper
import com.quasaro.wuchanlian.dataclass.GoodsSpecData
import org.xutils.http.HttpMethod

class ShopGoodsSpecAddOrUpdateModel : BaseModel() {

    //获取规格列表
    fun getGuiGeList(activity: Activity, callBack: (List<GoodsSpecData>) -> Unit) {
        // The body is null because the request carries no parameters.
        requestNetworkBody(activity, "categorySpec/goodspec/com/list", null, HttpMethod.POST, callBack = { json, msg ->
            val list = ArrayList<GoodsSpecData>()
            val listJson = JsonHelper.getJsonArray(json, "data")
            val len = listJson.length()
            if (len > 0) {
                for (i in 0 until len) {
                    val jobj = listJson.getJSONObject(i)
                    // id and categoryId are read as ints, while sort and isMobileShow stay as
                    // strings.
                    val id = JsonHelper.getInt(jobj, "id")
                    val categoryId = JsonHelper.getInt(jobj, "categoryId")
                    val specName = JsonHelper.getString(jobj, "specName")
                    val sort = JsonHelper.getString(jobj, "sort")
                    val isMobileShow = JsonHelper.getString(jobj, "isMobileShow")
                    // A new empty list is made for each spec, so specs never share selection
                    // state.
                    val checkedLists = ArrayList<String>()
                    list.add(GoodsSpecData(id, categoryId, specName, sort, isMobileShow, false, checkedLists))
                }
            }
            callBack(list)
        })
    }

}
