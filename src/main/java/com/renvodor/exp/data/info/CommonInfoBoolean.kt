/*
 * Holds a response whose data is a nullable Boolean, so null, true and false are three separate
 * states.
 */
package com.renvodor.exp.data.info

data class CommonInfoBoolean(
    val code: String?,
    val data: Boolean?,
    val message: String?,
    val status: String?
)
