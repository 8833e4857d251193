package com.renvodor.model.map

import com.baidu.mapapi.model.LatLng

internal fun LatLng.equalLatLng(latLng: LatLng): Boolean {
    // Exact double comparison; both coordinates must match bit for bit.
    return latitude == latLng.latitude and (longitude == latLng.longitude)
}
