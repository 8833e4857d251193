/*
 * Wraps a login response where every field is nullable, so callers must handle a missing status,
 * message or data.
 */
package com.renvodor.exp.data.info

data class LoginInfo(
    val code: String?,
    val data: LoginInfoContent?,
    val message: String?,
    val status: String?
)
