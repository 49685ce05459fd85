/*
 * Holds one shop record as plain mutable values: identifiers, audit and timestamp text, owner and
 * license details, and location; implementing Serializable lets the whole object go through Java
 * serialization.
 */
package com.quasaro.wuchanlian.dataclass

import java.io.Serializable

/**
 * All 34 parameters are non-null with no defaults, so every field must be supplied; equals and
 * hashCode use all of them, and since each is var, editing one changes the hash.
 */
data class ShopData(
    var martId: Int,
    var channelId: Int,
    var categoryId: Int,
    var keyword: String,
    var log: String,
    var martName: String,
    var self: Int,
    var auditNote: String,
    var createTime: String,
    var createBy: String,
    var updateBy: String,
    var updateTime: String,
    var userId: Int,
    var type: Int,
    var status: Int,
    var realName: String,
    var idCardImg: String,
    var idCardImg2: String,
    var licenseNo: String,
    var licenseImg: String,
    var contact: String,
    var industry: String,
    var enabled: Int,
    var address: String,
    var lat: String,
    var lon: String,
    var totalAssets: Int,
    var province: String,
    var city: String,
    var area: String,
    var centerFlag: String,
    var topFlag: String,
    var distance: Float,
    var shopTypeTitle: String
): Serializable
