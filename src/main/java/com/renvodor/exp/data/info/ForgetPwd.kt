/*
 * Carries a login name, password and SMS code, each non-null.
 */
package com.renvodor.exp.data.info

data class ForgetPwd(
    val loginName: String,
    val password: String,
    val smsCode: String
)
