/*
 * Immutable value holding a price as a Double and an integer pay type.
 */
package com.renvodor.exp.data.param

data class RechargeForegiftParam(
        val price: Double,
        val payType: Int
)
