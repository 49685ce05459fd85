/*
 * Holds one feedback record that ties contract and document ids to a user, an amount and audit
 * fields.
 */
package com.quasaro.wuchanlian.dataclass

import java.io.Serializable

/**
 * As a data class, equals and hashCode compare all twelve fields, so two copies that differ only
 * in updateTime are unequal; times stay raw Strings.
 */
data class GongPaiHuiKuiJiLuData (var id:Int,//id
                                   var orderId:Int,//合同id
                                   var feedbackOrderId:Int,//单据id
                                   var amount:Float,//金额
                                   var userId:Int,//用户id
                                   var userName:String,//用户姓名
                                   var status:Int,//状态
                                   var createTime:String,//创建时间
                                   var createBy:String,//创建人
                                   var updateBy:String,//修改人
                                   var updateTime:String,//修改时间
                                   var delFlag:Int//删除标识
):Serializable
