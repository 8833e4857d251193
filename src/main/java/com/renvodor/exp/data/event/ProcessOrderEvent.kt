package com.renvodor.exp.data.event

//订单界面选中进行中事件
data class ProcessOrderEvent(val code: Int)
