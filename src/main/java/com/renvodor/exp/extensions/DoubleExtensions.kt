/*
 * Formats distances in metres and money amounts as display strings, with a wrapper for Java
 * callers.
 */
package com.renvodor.exp.extensions

import java.math.BigDecimal

/**
 * 格式化距离
 */
fun Double.formatDistance(): String {
    return when {
        // 1500.0 gives "1.50km" and 800.4 gives "800m".
        this > 500000 -> "计算中"
        this > 1000 -> "${String.format("%.2fkm", this / 1000f)}"
        else -> "${String.format("%.0fm", this)}"
    }
}

/**
 * 格式化金额
 */
fun Double?.formatMoney(): String {
    if (this == null) return "0.0"
    // Any non-null value gets exactly two decimals, e.g. 3.0 gives "3.00".
    return BigDecimal(this).setScale(2, BigDecimal.ROUND_HALF_DOWN).toString()
}

@JvmName("formatDistanceOf")
fun formatDistance(distance: Double) = distance.formatDistance()
