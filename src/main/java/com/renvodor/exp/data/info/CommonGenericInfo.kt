/*
 * Holds a response whose data type the caller picks through T; every field may be null.
 */
package com.renvodor.exp.data.info

data class CommonGenericInfo<T>(
    val code: String?,
    val data: T?,
    val message: String?,
    val status: String?
)
