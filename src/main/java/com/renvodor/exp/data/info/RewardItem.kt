/*
 * Holds one reward entry as immutable, non-null values, with dates kept as plain strings.
 */
package com.renvodor.exp.data.info

data class RewardItem(
    val courierId: String,
    val createDate: String,
    val delFlag: Int,
    val id: Int,
    val number: Int,
    val remarks: String,
    val source: Int,
    val taskNum: Int
)
