/*
 * Immutable record of one step for an order; two text fields may be null.
 */
package com.renvodor.exp.data.info

data class StepTimeDate(
    val id:Int,
    val orderId:String,
    val courierId:String,
    val step:Int,
    val createDate:String,
    val beyondTime:String?,
    val distanceInfo:String?,
    val delFlag:Int
)
