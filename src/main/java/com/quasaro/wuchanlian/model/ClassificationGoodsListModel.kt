/*
 * Fetches one page of goods for a category, ten per page, and hands the parsed list to the caller.
 */
package com.quasaro.wuchanlian.model

import android.app.Activity
import com.quasaro.wuchanlian.dataclass.GoodsData
import com.quasaro.wuchanlian.tools.MyPublicFun
import common.json.util.JsonHelper
import org.xutils.http.HttpMethod

class ClassificationGoodsListModel : BaseModel() {
    fun getGoodsList(
        activity:Activity,
        pageNumber:Int,
        categoryId:Int,
        callBack: (List<GoodsData>) -> Unit,
        callBackFinish : () -> Unit){
        val param = HashMap<String,Any>()
        param["limit"]=10
        param["page"]=pageNumber
        param["categoryId"]=categoryId
        // The goods come from the list array inside data and are parsed by onJieXiShangPinList;
        // callBackFinish is passed straight through to requestNetworkBody.
        requestNetworkBody(activity,"good/page",
            param,
            HttpMethod.POST,
            callBack = { json, msg ->
                callBack(MyPublicFun.INSTANCE.onJieXiShangPinList(JsonHelper.getJsonArray(JsonHelper.getJsonObject(json,"data"),"list")))
            }, callBackFinish = callBackFinish
        )
    }
}
