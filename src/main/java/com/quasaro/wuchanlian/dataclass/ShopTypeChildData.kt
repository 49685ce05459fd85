package com.quasaro.wuchanlian.dataclass

import java.io.Serializable
import java.util.ArrayList

/**
 * @Description:二级分类字段
 *        {
"categoryId": 12,
"icon": "2",
"categoryName": "盒子",
"seoMsg": {
"title": "",
"keyWord": "",
"depict": ""
},
"list": [
{
"categoryId": 13,
"icon": "2",
"categoryName": "啊是",
"seoMsg": {
"title": "",
"keyWord": "",
"depict": ""
}
}
]
}
 */
data class ShopTypeChildData(
    var categoryId: Int,
    var icon: String,
    var categoryName: String,
    var seoMsg: SeoMsgData,
    val list: ArrayList<ShopTypeChildItemData>
):Serializable
