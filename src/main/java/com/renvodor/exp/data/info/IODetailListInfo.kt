/*
 * Holds a nullable code, message, status and IODetailListInfoContent list.
 */
package com.renvodor.exp.data.info

data class IODetailListInfo(
    val code: String?,
    val data: List<IODetailListInfoContent>?,
    val message: String?,
    val status: String?
)
