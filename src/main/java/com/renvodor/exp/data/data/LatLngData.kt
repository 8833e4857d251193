/*
 * Mutable coordinate pair with an optional adCode, empty unless given.
 */
package com.renvodor.exp.data.data

data class LatLngData(var lat:Double,var lng:Double, var adCode:String = "")
