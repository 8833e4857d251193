/*
 * Holds one contact entry whose fields are all non-null; ratio and both dates are kept as unparsed
 * strings.
 */
package com.renvodor.exp.data.info

data class ContactsInfoContent(
    val createDate: String,
    val delFlag: Int,
    val id: Int,
    val mobile: String,
    val name: String,
    val ratio: String,
    val updateBy: String,
    val updateDate: String,
    val userId: String
)
