/*
 * Answers the app's distance interface by turning its own location points into Baidu LatLng
 * values.
 */
package com.renvodor.model.map

import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.utils.DistanceUtil
import com.renvodor.model.base.data.EPLocation
import com.renvodor.model.base.interfaces.IEPDistanceUtil

/**
 * Distances in metres through Baidu's DistanceUtil.
 */
class MapDistanceUtil : IEPDistanceUtil {
    /**
     * Each LatLng takes latitude first, then longitude.
     */
    override fun getDistance(start: EPLocation, end: EPLocation): Double =
        DistanceUtil.getDistance(LatLng(start.lat, start.lng), LatLng(end.lat, end.lng))
}
