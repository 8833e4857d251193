/*
 * Measures the distance between two EPLocation points as a Double.
 */
package com.renvodor.model.base.interfaces

import com.renvodor.model.base.data.EPLocation

/**
 * @Desc :测距
 */
interface IEPDistanceUtil {
    fun getDistance(start: EPLocation, end: EPLocation): Double
}
