/*
 * Holds an Int icon, two texts and a mutable selection flag as a serializable record.
 */
package com.quasaro.wuchanlian.dataclass

import java.io.Serializable

data class PayData(
    var icon: Int, var title: String, var info: String, var isSelect: Boolean
) : Serializable
