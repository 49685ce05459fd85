/*
 * Holds one goods record as a flat set of mutable properties, with equality, hashing, copy and
 * toString derived from every constructor property, and Serializable so a whole record can be
 * written and restored through Java serialization.
 */
package com.quasaro.wuchanlian.dataclass

import java.io.Serializable

/**
 * Every property is a var and feeds hashCode, so changing a field of an instance stored as a hash
 * set element or map key breaks lookups.
 */
data class GoodsData (
    var goodsId: Int, //商品id
    var goodsName: String, //商品名称
    var goodsNumber: Int,
    var maxPrice: Float, //商品价格
    var minPrice: Float,
    var introduce: String, //商品描述
    var picImg: String,
    var showInTop: Int,
    var showInNav: Int,
    var showInLike: Int,
    var showInHot: Int,
    var showInShelve: Int,
    var searchKey: String,
    var sales: String,
    var units: String,
    var shippingFee: Int,
    var activate: Int,
    var pageTitle: String,
    var pageDescription: String,
    var pageKeyword: String,
    var remarks: String,
    var createTime: String,
    var createBy: String,
    var shelveTime: String,
    var shelveBy: String,
    var updateBy: String,
    var updateTime: String,
    var martId: Int,
    var delFlag: Int,
    var sharePercent: String,
    var stock: Int,
    var channelId: Int,
    var categoryId: Int,
    var parentId: Int
    ): Serializable
