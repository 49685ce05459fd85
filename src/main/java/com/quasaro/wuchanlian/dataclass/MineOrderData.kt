package com.quasaro.wuchanlian.dataclass

import java.io.Serializable
import java.util.ArrayList

/* orderId: 订单id
   userId: 用户id
   orderStatus: 订单状态
   goodsCount: 商品件数
   totalAmount: 订单合计金额
   orderNo: 订单号
   martName: 商品来源名称
   expressNumber: 物流单号
   list: 商品内容*/

data class MineOrderData (
    var orderId: Int,
    var userId: Int,
    var orderStatus: String,
    var goodsCount: Int,
    var totalAmount: Float,
    var orderNo: String,
    var martName: String,
    var expressNumber: String,
    var list: ArrayList<MineOrderGoodsData>
):Serializable
