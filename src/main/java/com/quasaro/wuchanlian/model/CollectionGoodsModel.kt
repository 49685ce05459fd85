/*
 * Pages through the user's collected goods, ten per request, and removes one good from the
 * collection by its id. Both calls POST through requestNetworkBody and report back through the
 * caller's callback.
 */
package com.quasaro.wuchanlian.model

import android.app.Activity
import com.quasaro.wuchanlian.dataclass.GoodsData
import com.quasaro.wuchanlian.tools.MyPublicFun
import common.json.util.JsonHelper
import org.xutils.http.HttpMethod

class CollectionGoodsModel : BaseModel() {

    fun getCollectionGoodsList(
        activity:Activity,pageNumber:Int, callBack: (List<GoodsData>) -> Unit,
        callBackFinish : () -> Unit){
        val param = HashMap<String,Any>()
        param["page"]=pageNumber
        param["limit"]=10
        requestNetworkBody(activity,"goodhouse/page",
            param,
            HttpMethod.POST,
            callBack = { json, msg ->
                callBack(ArrayList<GoodsData>().apply {
                    // Unlike the category list, this response holds the goods array directly under
                    // data, not under data.list; the parsed items are copied into a fresh
                    // ArrayList.
                    addAll(MyPublicFun.INSTANCE.onJieXiShangPinList(JsonHelper.getJsonArray(json,"data")))
                })
            }, callBackFinish = callBackFinish
        )
    }

    fun onCancelCollection(activity:Activity,goodId:Int,callBack: (msg: String)->Unit){
        val param = HashMap<String,Any>()
        param["goodId"]=goodId
        requestNetworkBody(activity,
            "goodhouse/cancel", param,
            HttpMethod.POST,
            callBack = { json, msg->
                callBack(msg)
            }
        )
    }

}
