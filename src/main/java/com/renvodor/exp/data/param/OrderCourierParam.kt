/*
 * Immutable wrapper around a single id string.
 */
package com.renvodor.exp.data.param

data class OrderCourierParam(
        val id : String
)
