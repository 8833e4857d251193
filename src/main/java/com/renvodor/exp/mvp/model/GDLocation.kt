/*
 * Mutable holder of four string fields: status, info, infocode and locations.
 */
package com.renvodor.exp.mvp.model

data class GDLocation(
    var status: String,
    var info: String,
    var infocode: String,
    var locations: String
)
