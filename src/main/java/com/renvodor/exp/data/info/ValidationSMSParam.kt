/*
 * Holds a mobile number, an integer type and a code as one immutable value.
 */
package com.renvodor.exp.data.info

data class ValidationSMSParam(
        val mobile: String,
        val type: Int,
        val code: String
)
