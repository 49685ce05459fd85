package com.quasaro.wuchanlian.dataclass

import java.io.Serializable
import java.util.ArrayList

/**
 * Serializable so it can ride inside MineOrderData; serialization also requires
 * MineOrderGoodsSpecData to be Serializable.
 */
data class MineOrderGoodsData (
    /*  1.goodsId: 商品id
         2.goodsImg: 商品主图
         3.goodsTitle: 商品名称
         4.goodsCount: 商品数量
         5.list[]: 商品规格描述 */
    var goodsId: Int,
    var goodsImg: String,
    var goodsTitle: String,
    var goodsCount: Int,
    var list: ArrayList<MineOrderGoodsSpecData>
):Serializable
