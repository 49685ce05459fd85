/*
 * Serializable data holder for one record: an id, title, account number, Float amount, numeric
 * trade, status and deletion codes, and creator and updater names and times, all mutable.
 */
package com.quasaro.wuchanlian.dataclass

import java.io.Serializable

data class SurplusDetailedData(
    var id: Int,
    var title: String,
    var accountNo: String,
    var totalAmount: Float,
    var userId: Int,
    var accountId: Int,
    var tradeType: Int,
    var tradeWay: Int,
    var tradeMark: Int,
    var remarks: String,
    var status: Int,
    var createTime: String,
    var createBy: String,
    var updateBy: String,
    var updateTime: String,
    var delFlag: Int,
    var version: Int
) : Serializable {
}
