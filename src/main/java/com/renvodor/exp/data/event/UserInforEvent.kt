package com.renvodor.exp.data.event

/**
 * 用户信息页面切换
 */
data class UserInforEvent(
    val page: Int = 2
)
