/*
 * Carries a mobile number and an integer type for requesting SMS codes.
 */
package com.renvodor.exp.data.param

data class RegisterSMSParam(
     val mobile: String,
     val type: Int
)
