/*
 * Holds one goods channel's id, name, model, icon and its nested GoodsType2Data list, all mutable.
 */
package com.quasaro.wuchanlian.dataclass

import java.io.Serializable
import java.util.ArrayList

data class GoodsTypeData(
    var channelId: Int,
    var name: String,
    var model: Int,
    var icon: String,
    var list: ArrayList<GoodsType2Data>
):Serializable
