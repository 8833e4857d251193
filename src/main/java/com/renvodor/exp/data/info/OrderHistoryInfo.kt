package com.renvodor.exp.data.info

/**
 * @description: 订单管理历史订单信息
 */
data class OrderHistoryInfo(val distance: Double, val price: Double, val orderNo: String?, val beyondTime: String?,
val updateDate: String?, val createDate: String?, val createTime: String?, val style: String?,
val type: String?, val goodsType: String?, val minute: Int, var index: Int, var exceptionState: Int,
var treatedState: Int, var orderId: String?, val rewardPrice: Double, val accruedIncomePrice: String,
val agingExpensePrice: String, val agingIncomePrice: String)
