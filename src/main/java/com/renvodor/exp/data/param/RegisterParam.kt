/*
 * Holds the login name, password and SMS code for registering.
 */
package com.renvodor.exp.data.param

data class RegisterParam(
     val loginName: String,
     val password: String,
     val smsCode: String
)
