/*
 * Holds a response whose data is a nullable list of ContactsInfoContent, so a null list and an
 * empty list are different cases.
 */
package com.renvodor.exp.data.info

data class ContactsInfo(
    val code: String?,
    val `data`: List<ContactsInfoContent>?,
    val message: String?,
    val status: String?
)
