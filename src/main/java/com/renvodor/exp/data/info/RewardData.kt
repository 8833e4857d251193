/*
 * Holds reward counts and a claimed flag as immutable values with generated equality.
 */
package com.renvodor.exp.data.info

data class RewardData(
    val taskNum: Int,
    val hasGet: Boolean,
    val currentOrderNum: Int,
    val ecoinsNum: Int,
    val nowCoins: Int
)
