/*
 * Holds a nullable code, message, status and CourierWorkTypeInfoContent payload.
 */
package com.renvodor.exp.data.info

data class CourierWorkTypeInfo(
    val code: String?,
    val data: CourierWorkTypeInfoContent?,
    val message: String?,
    val status: String?
)
