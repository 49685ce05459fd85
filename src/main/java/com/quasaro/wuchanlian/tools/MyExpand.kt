/*
 * Formats numbers as truncated decimal strings through BigDecimal. The Float version widens to
 * Double and reuses that logic.
 */
package com.quasaro.wuchanlian.tools

import java.math.BigDecimal
import java.math.RoundingMode

/**
 * 保留 decimal 位小数（舍去多余位数，负数同样按绝对值舍去），isFixedLength 为 false 时去掉末尾的 0
 */
fun Double.onFormat(decimal: Int, isFixedLength: Boolean): String {
    // The tiny nudge away from zero, applied before DOWN, matters for doubles stored just under
    // their decimal value: 2.3 is held as 2.2999…, so with the nudge it truncates to 2.3 at one
    // place instead of 2.2.
    val value = BigDecimal(this + if (this < 0) -0.000004 else 0.000004).setScale(decimal, RoundingMode.DOWN)
    return if (isFixedLength) value.toPlainString() else value.stripTrailingZeros().toPlainString()
}

fun Float.onFormat(decimal: Int, isFixedLength: Boolean): String = toDouble().onFormat(decimal, isFixedLength)
