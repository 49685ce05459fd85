package com.quasaro.wuchanlian.dataclass

import java.io.Serializable

/**
 * Data class, so equals, hashCode and copy compare and clone all 35 fields, including the images
 * list by content. Serializable lets it pass through an Intent or Bundle, which works only because
 * every field type is also serializable. Nothing here checks that minPrice is at most maxPrice.
 * The property names are left as they stand, since renaming one changes serialized form.
 */
data class GoodsAddOrUpdateData(
        var goodId: String,          // 商品ID
        var activate: Int,
        var attributeId: Int,        // 属性ID
        var categoryId: Int,         // 分类ID
        var categoryName: String,    // 分类名称
        var categoryParentName: String,// 分类父名称
        var channelId: Int,          // 频道ID
        var channelName: String,     // 频道名称
        var delFlag: Int,
        var goodName: String,        // 商品名称
        var goodNumber: String,      // 商品编码
        var introduce: String,       // 介绍
        var martId: String,          // 商铺ID
        var maxPrice: Double,        // 最大零售价
        var minPrice: Double,        // 最小零售价
        var oneCategoryId: Int,      // 父分类ID
        var pageDescription: String, // 页面描述
        var pageKeyword: String,     // 页面关键字
        var pageTitle: String,       // 页面标题
        var picImg: String,          // 图片
        var remarks: String,
        var sales: String,
        var salesVolume: Int,        // 销量
        var seaerchKey: String,      // 搜索关键字
        var sharePercent: String,    // 分享比例
        var shelveBy: String,        // 上架人
        var shelveTiem: String,      // 上架时间
        var shippingFee: Float,      // 运费
        var showInHot: Int,          // 是否展示热门推荐
        var showInLike: Int,         // 是否展示猜你喜欢
        var showInShelve: Int,       // 是否已上架
        var showInTop: Int,          // 是否展示置顶推荐
        var stock: Int,              // 库存
        var units: String,           // 单位
        var images: ArrayList<String>// 图片(数组)
) : Serializable
