/*
 * Non-null record of one audit entry, pairing numeric state with stateDescription text.
 */
package com.renvodor.exp.data.info

data class AuditRecordInfoContent(
    val area_chinese: String,
    val courierId: String,
    val createDate: String,
    val id: Int,
    val state: Int,
    val stateDescription: String
)
