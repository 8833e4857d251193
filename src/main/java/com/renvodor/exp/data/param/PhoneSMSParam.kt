/*
 * Immutable value holding a mobile number string and an integer type.
 */
package com.renvodor.exp.data.param

data class PhoneSMSParam(val mobile : String,
                         val type : Int)
