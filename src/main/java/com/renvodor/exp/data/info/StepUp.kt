/*
 * Pairs a non-null boolean result with optional infor text.
 */
package com.renvodor.exp.data.info

data class StepUp(
    val result: Boolean,
    val infor:String?
)
