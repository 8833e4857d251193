/*
 * Carries four nullable string fields, so any of them may be absent when read.
 */
package com.renvodor.exp.data.info

data class ServiceMsg(
    val data: String?,
    val code: String?,
    val message: String?,
    val status: String?
)
