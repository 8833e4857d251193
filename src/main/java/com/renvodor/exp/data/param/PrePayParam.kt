/*
 * Immutable value holding an integer pay type, a code string and an integer order type.
 */
package com.renvodor.exp.data.param

data class PrePayParam(val payType : Int,
                       val code: String,
                       val orderType: Int)
