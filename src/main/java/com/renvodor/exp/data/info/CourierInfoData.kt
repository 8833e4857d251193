/*
 * Holds one courier's profile, account and earnings values as an immutable data class; every
 * property is non-null, unlike the nullable fields of CourierInfo that wraps it.
 */
package com.renvodor.exp.data.info

/**
 * Amounts mix types: profits and foregift are Double, but todayIncome and availableProfits are
 * String, so they need converting before arithmetic or comparison.
 */
data class CourierInfoData(
    val cardNo: String, val cardPhoto: Int, val cardRPhoto: Int, val cardSPhoto: Int,
    val delFlag: Int, val foregift: Double, val headPic: String, val headPicId: Int, val id: String,
    val isJob: Int, val isValidate: Int, val loginDate: String, val loginName: String,
    val mobile: String, val name: String, val nickName: String, val openId: String,
    val ecoin: Int, val page: Int, val pageSize: Int, val password: String, val points: Int,
    val tradersPassword: String, val profits: Double, val todayIncome: String, val availableProfits: String)
