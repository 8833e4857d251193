/*
 * Holds one step record as immutable values, with times and dates as plain strings rather than
 * parsed types.
 */
package com.renvodor.exp.data.info

data class Step(
    val beyondTime: String,
    val courierId: String,
    val createDate: String,
    val delFlag: Int,
    val id: Int,
    val step:Int,
    val stepSort:Int
)
