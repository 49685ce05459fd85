/*
 * Loads the shop's orders for one status and sends an order's shipment details. getOrderList turns
 * the "data" array into a three-level tree: orders, each order's goods and each item's spec pairs.
 * Each level is built in the server's order before it is attached to its parent, and the caller
 * gets the finished list in one call. callBackFinish is passed on to requestNetworkBody untouched.
 */
package com.quasaro.wuchanlian.model

import android.app.Activity
import com.quasaro.wuchanlian.dataclass.MineOrderData
import com.quasaro.wuchanlian.dataclass.MineOrderGoodsData
import com.quasaro.wuchanlian.dataclass.MineOrderGoodsSpecData
import json.util.ext.floatValue
import json.util.ext.intValue
import json.util.ext.jsonArrayValue
import json.util.ext.stringValue
import org.xutils.http.HttpMethod

class ShopOrderModel: BaseModel() {

    //获取订单列表
    fun getOrderList(activity: Activity,
                     orderStatus:Int,
                     callBack:(List<MineOrderData>) -> Unit,
                     callBackFinish:()->Unit){
        // The status filter is the only field in the request body.
        val param = hashMapOf<String,Any>()
        param["orderStatus"] = orderStatus
        this.requestNetworkBody(activity,"order/my/admart/list",param, HttpMethod.POST,callBack = {json,msg->
            val list = arrayListOf<MineOrderData>()
            val array = json.jsonArrayValue("data")
            if (array.length() > 0) {
                // An index range of 0..(length - 1) is empty when length is 0, because 0..-1 has
                // no elements, so the loop needs no extra guard.
                for (index1 in 0..(array.length() - 1)) {
                    val orderItem = array.getJSONObject(index1)

                    val goodsList = arrayListOf<MineOrderGoodsData>()
                    val goodsArray = orderItem.jsonArrayValue("orderGoodModelList")
                    // This loop has no length check, yet an empty goods array still adds nothing,
                    // since 0..-1 is an empty range.
                    for (index2 in 0..(goodsArray.length() - 1)) {
                        val goodsItem = goodsArray.getJSONObject(index2)

                        val specList = arrayListOf<MineOrderGoodsSpecData>()
                        val specArray = goodsItem.jsonArrayValue("goodSpec")
                        // Spec pairs keep the server's order, e.g. [{specName, specValue}] gives a
                        // one-item specList.
                        if (specArray.length() > 0) {
                            for (index3 in 0..(specArray.length() - 1)) {
                                val specItem = specArray.getJSONObject(index3)

                                val specName = specItem.stringValue("specName")
                                val specValue = specItem.stringValue("specValue")
                                specList.add(MineOrderGoodsSpecData(specName,specValue))
                            }
                        }

                        val goodId = goodsItem.intValue("goodId")
                        val goodImg = goodsItem.stringValue("goodImg")
                        val goodTitle = goodsItem.stringValue("goodTitle")
                        val goodCount = goodsItem.intValue("goodCount")
                        goodsList.add(MineOrderGoodsData(goodId,goodImg,goodTitle,goodCount,specList))
                    }

                    val orderId = orderItem.intValue("orderId")
                    val userId = orderItem.intValue("userId")
                    // This local orderStatus shadows the method's Int parameter, so each record
                    // holds the order's own status string.
                    val orderStatus = orderItem.stringValue("orderStatus")
                    val goodCount = orderItem.intValue("goodCount")
                    // The total is read as a Float, so amounts with many digits lose precision
                    // when stored in MineOrderData.
                    val totalAmount = orderItem.floatValue("totalAmount")
                    val orderNo = orderItem.stringValue("orderNo")
                    val martName = orderItem.stringValue("martName")
                    val expressNumber = orderItem.stringValue("expressNumber")
                    // goodsList is complete for this order before the record is built.
                    list.add(MineOrderData(orderId,userId,orderStatus,goodCount, totalAmount,orderNo, martName ,expressNumber,goodsList))
                }
            }
            callBack(list)
        }, callBackFinish = callBackFinish)
    }

    //发货
    fun onFaHuo(activity: Activity,
                orderNo:String,
                kuaiDiNumber:String,
                kuaiDiTitle:String,
                callBack:()->Unit){
        // The tracking number and carrier name go in the body; the order number goes only in the
        // path.
        val param = hashMapOf<String,Any>()
        param["expressNumber"] = kuaiDiNumber
        param["companyName"] = kuaiDiTitle
        param["expressType"] = 1
        // The order number is put straight into the URL path. The callback fires with no arguments
        // once requestNetworkBody invokes it, and the response is ignored.
        this.requestNetworkBody(activity,"order/$orderNo/sent",param, HttpMethod.POST,callBack = {_,_->
            callBack()})
    }
}
