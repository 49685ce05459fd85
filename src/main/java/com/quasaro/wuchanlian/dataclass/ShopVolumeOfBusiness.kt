package com.quasaro.wuchanlian.dataclass

import java.io.Serializable

/**
 * @Description 成交量
 */
data class ShopVolumeOfBusiness(var title:String,var orderCount:Int,var moneyCount:Int):Serializable
