/*
 * Non-null record of one vehicle option: id, integer price, description and type.
 */
package com.renvodor.exp.data.info

data class TransportInfoContent(
    val id:Int,
    val price: Int,
    val vehicleDescription: String,
    val vehicleType: Int
)
