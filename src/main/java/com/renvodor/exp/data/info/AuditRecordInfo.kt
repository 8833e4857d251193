/*
 * Wrapper whose code, message, status and AuditRecordInfoContent list may each be null.
 */
package com.renvodor.exp.data.info

data class AuditRecordInfo(
    val code: String?,
    val data: List<AuditRecordInfoContent>?,
    val message: String?,
    val status: String?
)
