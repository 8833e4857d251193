package com.renvodor.exp.data.event

/**
 * The meaning of each code is listed inline; orderId may be null for any code.
 */
data class JPushMsgEvent(
    val code: Int, //1、到达取货地 ；2、到达送货地； 3、来单即转单 4、超级运力来单自动转单 5,信息门点击'立即下单' 6、隧道模式来单
    val orderId: String?,
    val notationId: Int
)
