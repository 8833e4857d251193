package com.renvodor.model.base.data

/**
 * Values the map module keeps while the app runs.
 */
object RunData {
    /**
     * The area code of the last reverse geocode result.
     */
    var ADCODE: String = ""
}
