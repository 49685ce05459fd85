/*
 * Holds one priced, stocked variant of a good, tied to a category specification by categorySpecId;
 * mutable and Serializable.
 */
package com.quasaro.wuchanlian.dataclass

import java.io.Serializable

data class GoodsSpecificationsData(
    var id : Int,
    var goodId : Int,
    var categorySpecId : String,//商品对应的规格
    var specValue : String,
    var retailPrice : Float,
    var preferentialPrice : Float,
    var stock : Int,
    var defaultStatus : String,
    var salesVolume : String,
    var status : String,
    var specImage : String
): Serializable
