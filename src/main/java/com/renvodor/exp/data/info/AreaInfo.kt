/*
 * Wrapper whose code, message, status and AreaInfoContent list may each be null.
 */
package com.renvodor.exp.data.info

data class AreaInfo(
    val code: String?,
    val data: List<AreaInfoContent>?,
    val message: String?,
    val status: String?
)
