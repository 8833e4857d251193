package com.renvodor.model.map.location

import android.content.Context

import com.baidu.location.BDAbstractLocationListener
import com.baidu.location.BDLocation
import com.baidu.location.LocationClient
import com.baidu.location.LocationClientOption

/**
 * Locating through Baidu's LocationClient.
 */
class LocationService(context: Context) {

    private val client = LocationClient(context)

    /**
     * A fix every 10 s, with its address and its description.
     */
    val defaultLocationClientOption: LocationClientOption
        get() = LocationClientOption().apply {
            // A new option is built on every read and takes effect only once passed to
            // setLocationOption. 10000 ms between fixes.
            setScanSpan(10000)
            setIsNeedAddress(true)
            setIsNeedLocationDescribe(true)
        }

    /**
     * The last fix reported, or null before the first one.
     */
    val lastKnownLocation: BDLocation?
        get() = client.lastKnownLocation

    fun setLocationOption(option: LocationClientOption) {
        client.setLocOption(option)
    }

    fun registerListener(listener: BDAbstractLocationListener?) {
        // A null listener is ignored rather than registered.
        listener?.let { client.registerLocationListener(it) }
    }

    fun start() {
        client.start()
    }

    fun stop() {
        client.stop()
    }
}
