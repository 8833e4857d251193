/*
 * Immutable pair of login name and password strings.
 */
package com.renvodor.exp.data.param

data class LoginParam(
        val loginName: String,
        val password: String
)
