/*
 * Holds one address record as a serializable data class; because every parameter has a default,
 * Kotlin also generates a no-argument constructor.
 */
package com.quasaro.wuchanlian.dataclass

import java.io.Serializable

data class ReceivingGoodsAddressData(
    var id: Int = 0,
    var userId: Int = 0,
    var name: String = "",
    var tel: String = "",
    var province: String = "",
    var city: String = "",
    var area: String = "",
    var address: String = "",
    var postCode: String = "",
    var isDefault: Int = 0,
    var tag: String = ""
) : Serializable
