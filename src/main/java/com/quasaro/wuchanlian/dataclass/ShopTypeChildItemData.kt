/*
 * Leaf category item: ShopTypeChildData's fields without the nested child list.
 */
package com.quasaro.wuchanlian.dataclass

import java.io.Serializable

data class ShopTypeChildItemData(
    var categoryId: Int,
    var icon: String,
    var categoryName: String,
    var seoMsg: SeoMsgData):Serializable
