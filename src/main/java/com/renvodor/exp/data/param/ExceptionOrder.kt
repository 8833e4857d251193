/*
 * Holds a page number and two integer state values, all required.
 */
package com.renvodor.exp.data.param

data class ExceptionOrder(
    val page: Int,
    val exceptionState: Int,
    val orderAgingsProcessed: Int
)
