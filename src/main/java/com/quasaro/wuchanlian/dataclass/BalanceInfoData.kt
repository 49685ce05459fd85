/*
 * Serializable holder of three mutable Float amounts, compared by value.
 */
package com.quasaro.wuchanlian.dataclass

import java.io.Serializable

data class BalanceInfoData (
    var shareAmount: Float,
    var shareShopAmount: Float,
    var totalAmount: Float
): Serializable
