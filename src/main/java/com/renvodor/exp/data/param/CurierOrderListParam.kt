/*
 * Holds an area code with a latitude and longitude pair, all required and non-null.
 */
package com.renvodor.exp.data.param

data class CurierOrderListParam(
        val adCode: String,
        val lat: Double,
        val lng: Double
)
