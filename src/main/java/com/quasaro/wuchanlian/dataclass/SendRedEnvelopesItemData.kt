package com.quasaro.wuchanlian.dataclass

import java.io.Serializable

/**
 * 红包详情
 */
data class SendRedEnvelopesItemData(
    var id:Int, var redpackNum:String, var redpackType:Int, var amount:Float,
    var redpackCount:Int, var receiveCount:Int, var receiveAmount:Float, var grantType:Int,
    var sender:String, var title:String, var wishes:String, var distributeDate:String,
    var expireDate:String, var receiverSex:Int, var status:Int, var startAge:Int, var endAge:Int,
    var createTime:String, var createBy:String, var updateBy:String, var updateTime:String, var delFlag:Int,
    var version:Int, var received:Int, var martName:String):
    Serializable {
}
