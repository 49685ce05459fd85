/*
 * One serializable tracking entry in which every field, time and status included, is a non-null
 * String.
 */
package com.quasaro.wuchanlian.dataclass

import java.io.Serializable

data class LogisticsData(
    var time: String,
    var context: String,
    var ftime: String,
    var areaCode: String,
    var areaName: String,
    var status: String
) : Serializable
