/*
 * Wraps three order requests: the user's order list filtered by status, the third-party payment
 * number of one order, and confirming that an order was received. Each method fills a parameter
 * map, calls the inherited requestNetworkBody with a path and POST, and in the success lambda
 * reads the response and hands the result to the caller's callback. The list request rebuilds a
 * three-level tree of orders, the goods in each order, and the spec name and value pairs of each
 * goods item. Only the list request forwards a finish callback.
 */
package com.quasaro.wuchanlian.model

import android.app.Activity
import com.quasaro.wuchanlian.dataclass.MineOrderData
import com.quasaro.wuchanlian.dataclass.MineOrderGoodsData
import com.quasaro.wuchanlian.dataclass.MineOrderGoodsSpecData
import common.json.util.JsonHelper
import org.xutils.http.HttpMethod
import java.util.ArrayList
import java.util.HashMap

class MineOrderListModel : BaseModel(){
    //获取用户订单列表
    fun getOrderList(activity: Activity, display: Int, callBack: (List<MineOrderData>) -> Unit, callBackFinish: () -> Unit){
        val params = HashMap<String, Any>()
        // The display argument is sent unchanged as orderStatus, so the server does the filtering
        // and this code only parses what comes back.
        params["orderStatus"] = display
        requestNetworkBody(activity,"order/my/list", params, HttpMethod.POST, {jsonObject, _ ->
            val orderList = ArrayList<MineOrderData>()

            val jsonArray = JsonHelper.getJsonArray(jsonObject, "data")
            // Orders keep the server's order. Index i walks orders, j walks the goods of one
            // order, and k walks the specs of one goods item.
            for(i in 0 until jsonArray.length()){
                val eachJson = jsonArray.getJSONObject(i)
                // A new goods list is made for each order, so each MineOrderData holds only its
                // own goods and never those of an earlier order.
                val mineOrderGoodsList=ArrayList<MineOrderGoodsData>()
                val orderGoodModelList = JsonHelper.getJsonArray(eachJson, "orderGoodModelList")
                for(j in 0 until orderGoodModelList.length()){
                    val eachGoodsJson = orderGoodModelList.getJSONObject(j)
                    // A new spec list is made for each goods item, for the same reason as the
                    // goods list above.
                    val mineOrderGoodsSpecList=ArrayList<MineOrderGoodsSpecData>()
                    val goodSpec = JsonHelper.getJsonArray(eachGoodsJson, "goodSpec")
                    for(k in 0 until goodSpec.length()){
                        val eachSpecJson = goodSpec.getJSONObject(k)
                        mineOrderGoodsSpecList.add(
                            MineOrderGoodsSpecData(
                                JsonHelper.getString(eachSpecJson, "specName"),   //规格名称
                                JsonHelper.getString(eachSpecJson, "specValue")  //规格详细
                            )
                        )
                    }
                    mineOrderGoodsList.add(
                        MineOrderGoodsData(
                            JsonHelper.getInt(eachGoodsJson, "goodId"),   //商品ID
                            JsonHelper.getString(eachGoodsJson, "goodImg"), //商品图片
                            JsonHelper.getString(eachGoodsJson, "goodTitle"), //商品标题
                            JsonHelper.getInt(eachGoodsJson, "goodCount"),    //数量
                            mineOrderGoodsSpecList  //规格（列表）
                        )
                    )
                }

                // The order is built only after its goods list is complete. orderStatus is read
                // back as a string here, although the request sends it as an Int.
                orderList.add(
                    MineOrderData(
                        JsonHelper.getInt(eachJson, "orderId"),   //订单Id
                        JsonHelper.getInt(eachJson, "userId"),    //用户ID
                        JsonHelper.getString(eachJson, "orderStatus"), //订单状态
                        JsonHelper.getInt(eachJson, "goodCount"), //商品数量
                        JsonHelper.getFloat(eachJson, "totalAmount"), //总价格
                        JsonHelper.getString(eachJson, "orderNo"),    //订单编号
                        JsonHelper.getString(eachJson, "martName"),   //店铺名称
                        JsonHelper.getString(eachJson, "expressNumber"),   //物流单号
                        mineOrderGoodsList  //订单里商品（列表）
                    )
                )
            }

            // The callback runs once, after every order has been parsed. When the data array has
            // no entries it still runs, with an empty list.
            callBack(orderList)
        }, callBackFinish = callBackFinish)
    }

    //获取订单在第三方的支付编号
    fun getOrderPayNumber(activity: Activity, orderId: Int, callBack: (String) -> Unit){
        val params = HashMap<String, Any>()
        // The parameter map stays empty because orderId goes into the path. For example, order 15
        // posts to order/payOrder/15/fetch. No failure or finish callback is passed.
        requestNetworkBody(activity, "order/payOrder/$orderId/fetch", params, HttpMethod.POST, {jsonObject, _ ->
            val data=JsonHelper.getJsonObject(jsonObject, "data")
            // The payment number is nested one level down, under data.outOrderNo, and not at the
            // top of the response.
            val outOrderNo= JsonHelper.getString(data, "outOrderNo") //第三方支付编号
            callBack(outOrderNo)
        })
    }

    //调用确认收货
    fun onQueRenShouHuo(activity: Activity, orderNumber:String,callBack: () -> Unit){
        val params = HashMap<String, Any>()
        // Both lambda arguments are ignored, so the callback gets no data. A caller that needs the
        // new order state has to request it again.
        requestNetworkBody(activity, "order/$orderNumber/recieved", params, HttpMethod.POST, {_, _ ->
            callBack()
        })
    }

}
