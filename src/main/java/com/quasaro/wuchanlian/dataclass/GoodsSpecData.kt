/*
 * Mutable Serializable record of one specification's name, sort and show values, its option
 * strings in list, and an isSelect flag.
 */
package com.quasaro.wuchanlian.dataclass

import java.io.Serializable
import java.util.ArrayList

data class GoodsSpecData(
    var id : Int,
    var categoryId : Int,
    var specName : String,
    var sort : String,
    var isMobileShow : String,
    var isSelect : Boolean,
    var list: ArrayList<String>
): Serializable
