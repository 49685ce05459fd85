/*
 * Shop-review model extending BaseModel, with a nested data class for one shop entry.
 */
package com.quasaro.wuchanlian.model

// 审核商家
class ReviewShopModel:BaseModel(){

    /**
     * Every field is a non-null var; status and auditStatus are plain Int codes.
     */
    data class ReviewData(var id:Int,var userId:Int,var logo:String,var title:String,var name:String,var phone:String,var createDate:String,var updateDate:String,var address:String,var status:Int,var auditStatus:Int)
}
