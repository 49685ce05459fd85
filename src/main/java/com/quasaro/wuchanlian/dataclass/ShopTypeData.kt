package com.quasaro.wuchanlian.dataclass

import java.io.Serializable
import java.util.ArrayList

/**
 * @Description:
 * {
 *   "channelId": 0,
 *   "name": "热门分类",
 *   "model": 1, // 显示样式  1.商品分类  2.分类页快捷访问  3.查询分类
 *   "icon": "2",
 *   "list": []
 *  }
 */
data class ShopTypeData(
    var channelId: Int,
    var name: String,
    var model: Int,
    var icon: String,
    val list: ArrayList<ShopTypeChildData>
):Serializable
