/*
 * Typed message with optional order ids; createTime defaults to construction time.
 */
package com.renvodor.exp.data.event

data class HomeMessageEvent(
    var time: Long,
    val msg: String,
    val type: Int,
    val orderNo: String? = null,
    val orderId: String? = null,
    val createTime: Long = System.currentTimeMillis()
)
