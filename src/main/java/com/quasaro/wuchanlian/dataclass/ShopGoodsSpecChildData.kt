/*
 * Mutable Serializable record for one goods spec, with two Float prices, stock and image.
 */
package com.quasaro.wuchanlian.dataclass

import java.io.Serializable

data class ShopGoodsSpecChildData(
    var id:Int,
    var title:String,
    var idStr:String,
    var youHuiPrice:Float,
    var lingShouPrice:Float,
    var stock:Int,
    var img:String,
    var isUp:Boolean):Serializable
