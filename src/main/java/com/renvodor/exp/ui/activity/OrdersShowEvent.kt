package com.renvodor.exp.ui.activity

/**
 * 显示订单事件
 */
data class OrdersShowEvent(val tag: String = "")
