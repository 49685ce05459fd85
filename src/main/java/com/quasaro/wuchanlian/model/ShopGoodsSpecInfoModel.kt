/*
 * Saves and deletes a shop goods' spec price rows on the server. Both methods post a JSON body
 * through the inherited requestNetworkBody and pass only the server's message string to the
 * caller, dropping the parsed response.
 */
package com.quasaro.wuchanlian.model

import android.app.Activity
import com.quasaro.wuchanlian.dataclass.ShopGoodsSpecChildData
import org.xutils.http.HttpMethod

class ShopGoodsSpecInfoModel: BaseModel() {

    //删除规格列表
    fun onDeleteSpecListData(activity: Activity,
                             list: List<Int>,
                             callBack:(String)->Unit){
        // The ids are sent as a bare JSON array body rather than an object (isJsonBody); the
        // caller only receives the server message.
        this.requestNetworkBody(activity,"goodspecprice/delete",list, HttpMethod.POST,callBack = {_,msg->
            callBack(msg)
        }, isJsonBody = true)
    }

    //更新规格列表
    fun onUpdateSpecListData(activity: Activity,
                             goodsId:String,
                             list:List<ShopGoodsSpecChildData>,
                             callBack:(String)->Unit){
        // Each spec becomes a plain map, so the JSON body is an array of objects in the same order
        // as the input list.
        val specMaps = arrayListOf<MutableMap<String,Any?>>()
        list.forEach {spec->
            val item = hashMapOf<String,Any?>()
            item["categorySpecId"] = spec.idStr
            // goodsId is parsed once per spec, so a non-numeric id throws NumberFormatException
            // before any request is made; an empty list never parses it.
            item["goodId"] = goodsId.toInt()
            item["preferentialPrice"] = spec.youHuiPrice
            item["retailPrice"] = spec.lingShouPrice
            item["specImage"] = spec.img
            item["specValue"] = spec.title
            // The boolean is sent as a string code, e.g. isUp = true gives "1" and false gives
            // "2".
            item["status"] = if(spec.isUp)"1" else "2"
            item["stock"] = spec.stock
            specMaps.add(item)
        }
        this.requestNetworkBody(activity,"goodspecprice/saveGoodSpecPrice",specMaps, HttpMethod.POST,callBack = {_,msg->
            callBack(msg)
        }, isJsonBody = true)
    }
}
