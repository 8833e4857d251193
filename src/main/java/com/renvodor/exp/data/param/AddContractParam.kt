/*
 * Holds a contact's mobile, name and ratio as strings; role defaults to "0" when the caller omits
 * it.
 */
package com.renvodor.exp.data.param

data class AddContractParam(
    val mobile: String,
    val name: String,
    val ratio: String,
    val role: String = "0"
)
