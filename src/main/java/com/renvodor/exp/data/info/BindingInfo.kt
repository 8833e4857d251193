/*
 * Holds a response whose code is an Int; of its fields, only data may be null.
 */
package com.renvodor.exp.data.info

data class BindingInfo(
    val code: Int,
    val `data`: String?,
    val message: String,
    val status: String
)
