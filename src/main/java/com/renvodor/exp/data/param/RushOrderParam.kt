/*
 * Wraps a single order number as a one-field parameter object.
 */
package com.renvodor.exp.data.param

data class RushOrderParam(
    val orderNo: String
)
