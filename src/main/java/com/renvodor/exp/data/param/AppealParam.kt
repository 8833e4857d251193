/*
 * Groups an id, a courier reason and a list of photo strings into one value.
 */
package com.renvodor.exp.data.param

data class AppealParam(
        val id: String,
        val courierReason: String,
        val appealPhotos: List<String>
)
