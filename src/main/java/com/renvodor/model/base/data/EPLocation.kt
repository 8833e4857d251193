package com.renvodor.model.base.data

/**
 * A point in degrees (lat, lng): the map module's Location under the name the map interfaces use.
 */
typealias EPLocation = com.renvodor.model.map.data.Location
