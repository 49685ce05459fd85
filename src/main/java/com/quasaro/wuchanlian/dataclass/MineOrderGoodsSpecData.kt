/*
 * Holds one name and value pair as a mutable, Java-serializable data class.
 */
package com.quasaro.wuchanlian.dataclass

import java.io.Serializable

data class MineOrderGoodsSpecData(
    var specName: String, var specValue: String
) : Serializable
