/*
 * Pages through the user's collected shops, ten per request, and removes one shop from the
 * collection by admartId; both calls POST through requestNetworkBody.
 */
package com.quasaro.wuchanlian.model

import android.app.Activity
import com.quasaro.wuchanlian.dataclass.ShopData
import com.quasaro.wuchanlian.tools.MyPublicFun
import common.json.util.JsonHelper
import org.xutils.http.HttpMethod

class CollectionShopModel : BaseModel() {

    fun getCollectionShopList(
        activity:Activity,pageNumber:Int, callBack: (List<ShopData>) -> Unit,
        callBackFinish : () -> Unit){
        val param = HashMap<String,Any>()
        param["page"]=pageNumber
        param["limit"]=10
        requestNetworkBody(activity,
            "admarthouse/page",
            param,
            HttpMethod.POST,
            callBack = { json, msg ->
                callBack(ArrayList<ShopData>().apply {
                    // The shops array sits directly under data and is parsed by onJieXiDianPuList
                    // into a fresh ArrayList.
                    addAll(MyPublicFun.INSTANCE.onJieXiDianPuList(JsonHelper.getJsonArray(json,"data")))
                })
            }, callBackFinish = callBackFinish
        )
    }

    fun onCancelCollection(activity:Activity,admartId:Int,callBack: (msg: String)->Unit){
        val param = HashMap<String,Any>()
        param["admartId"]=admartId
        // Only the server's message reaches the caller; the response json is not read.
        requestNetworkBody(activity,
            "admarthouse/cancel", param,
            HttpMethod.POST,
            callBack = { json, msg->
                callBack(msg)
            }
        )
    }

}
