package com.renvodor.exp.data.data

// 通用的接口返回结构，data 为任意对象
data class CommonObjectInfo(
    val status: String?,
    val message: String?,
    val code: String?,
    val data: Any?
)
