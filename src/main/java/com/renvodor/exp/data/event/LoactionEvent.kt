/*
 * Immutable value holding an area code plus latitude and longitude.
 */
package com.renvodor.exp.data.event

data class LoactionEvent(
    val adCode: String,
    val lat: Double,
    val lng: Double
)
