package com.renvodor.exp.data.data

/**
 * @Title: 用户钱包数据
 */
data class UserPocketData(val balance:String,val RealBalance:String,val input:String?,val output:String?,val availableProfits:String?,val todayIncome:String?)
