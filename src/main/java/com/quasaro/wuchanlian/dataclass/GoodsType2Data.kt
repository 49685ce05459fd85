/*
 * Holds one goods category with its parent id, sort order, integer status and display flags, and
 * page title, description and keyword text; mutable and Serializable.
 */
package com.quasaro.wuchanlian.dataclass

import java.io.Serializable

data class GoodsType2Data(
    var categoryId : Int,
    var parentId : Int,
    var name : String,
    var sort : Int,
    var type : Int,
    var status : Int,
    var showInNav : Int,
    var showInTop : Int,
    var showInHot : Int,
    var pageTitle : String,
    var pageDescription : String,
    var pageKeyword : String,
    var remarks : String,
    var channelId : String,
    var icon : String
): Serializable
