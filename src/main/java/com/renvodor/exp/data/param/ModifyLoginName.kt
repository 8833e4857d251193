/*
 * Immutable value holding a login name, an SMS code and an optional card number.
 */
package com.renvodor.exp.data.param

data class ModifyLoginName(
        val loginName: String,
        val smsCode: String,
        val cardNo: String?
)
