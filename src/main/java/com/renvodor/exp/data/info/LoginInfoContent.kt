/*
 * Read-only data class holding the fields of a login result; equality and hashCode compare all
 * eighteen properties.
 */
package com.renvodor.exp.data.info

/**
 * Properties typed Any accept any non-null value, so callers must type-check them before use.
 */
data class LoginInfoContent(
    val aliId: Any,
    val balance: Any,
    val displayPhoto: String,
    val foregift: String,
    val hasTradersPassword: Boolean,
    val id: String,
    val isParentChatelain: Any,
    val isValidate: Int,
    val isVip: Any,
    val nickname: String,
    val openId: Any,
    val phoneNum: String,
    val points: Int,
    val profits: String,
    val reportCD: Int,
    val sex: Any,
    val token: String,
    val voucher: Any
)
