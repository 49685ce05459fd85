/*
 * Serializable, mutable holder of seventeen fields; equals, hashCode and copy are generated from
 * all of them.
 */
package com.quasaro.wuchanlian.dataclass

import java.io.Serializable

/**
 * Amounts are Float, times are unparsed strings, and status codes are unchecked Ints.
 */
data class BankCardData (
    var id: Int,
    var accountNo: String,
    var totalAmount: Float,
    var userId: Int,
    var bankUserName: String,
    var bankShortName: String,
    var bankAccount: String,
    var bankName: String,
    var bankAddress: String,
    var payPassword: String,
    var status: Int,
    var createTime: String,
    var createBy: String,
    var updateBy: String,
    var updateTime: String,
    var delFlag: Int,
    var version: Int
): Serializable
