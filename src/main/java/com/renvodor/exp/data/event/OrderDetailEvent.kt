package com.renvodor.exp.data.event

//订单详情切换fragment操作
data class OrderDetailEvent(val code: Int)
