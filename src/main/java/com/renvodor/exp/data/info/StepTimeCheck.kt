/*
 * Pairs a boolean result with an info string, both fixed once constructed.
 */
package com.renvodor.exp.data.info

data class StepTimeCheck(
    val result: Boolean,
    val info: String
)
