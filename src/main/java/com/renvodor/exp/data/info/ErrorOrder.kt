/*
 * Bundles an Order with its Aging and Step lists, none nullable.
 */
package com.renvodor.exp.data.info

data class ErrorOrder(
    val agings: List<Aging>,
    val orderInfo: Order,
    val steps: List<Step>
)
