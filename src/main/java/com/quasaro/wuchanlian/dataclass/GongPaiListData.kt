package com.quasaro.wuchanlian.dataclass

import java.io.Serializable

/**
 * 列表显示的内容
 */
data class GongPaiListData(
    var id:Int,
    var stockId:Int,
    var orderId:Int,
    var userId:Int,
    var status:Int,
    var sort:Int,
    var remarks:String,
    var createTime:String,
    var createBy:String,
    var updateBy:String,
    var updateTime:String,
    var outTime:String,
    var delFlag:Int,
    var orderNo:String,
    var orderAmount:Int,
    var martName:String,
    var orderDate:String,
    var repayCount:Int

):Serializable
