package com.renvodor.exp.data.event

//订单页面跳转前往订单详情
data class OrderEvent(val code: Int)
