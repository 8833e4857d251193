/*
 * Response envelope holding code, message, status and a payload; every field is nullable.
 */
package com.renvodor.exp.data.info

data class AppVersionInfo(
    val code: String?,
    val data: AppVersionInfoContent?,
    val message: String?,
    val status: String?
)
