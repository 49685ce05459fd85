/*
 * Mutable data holder of eleven fields, Serializable so an instance can pass through Java
 * serialization.
 */
package com.quasaro.wuchanlian.dataclass

import java.io.Serializable

/**
 * Both time fields stay plain, unparsed strings.
 */
data class AdvertisementData (
    var name: String,
    var advertsId: Int,
    var title: String,
    var href: String,
    var type: Int,
    var status: Int,
    var picImg: String,
    var remarks: String,
    var beginTime: String,
    var endTIme: String,
    var content: String
): Serializable
