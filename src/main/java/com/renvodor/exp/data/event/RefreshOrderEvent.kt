package com.renvodor.exp.data.event

/**
 * 刷新界面数据
 */
data class RefreshOrderEvent(
    val code: Int = 0
)
