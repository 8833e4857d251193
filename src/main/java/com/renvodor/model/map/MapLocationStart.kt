/*
 * Wraps a LocationService. start builds and registers one listener on the first call and starts
 * the service on every call, forwarding each usable fix as a Bundle to the most recent
 * EPLocationListener. state reports whether the service's last known fix has one of the accepted
 * location types. stop stops the service but keeps the listener registered.
 */
package com.renvodor.model.map

import android.content.Context
import android.location.Location
import android.location.LocationListener
import android.os.Bundle

import com.baidu.location.BDAbstractLocationListener
import com.baidu.location.BDLocation
import com.renvodor.model.base.interfaces.EPLocationListener
import com.renvodor.model.base.interfaces.IEPLocationStart
import com.renvodor.model.map.location.LocationService

class MapLocationStart : IEPLocationStart {
    private var listener: EPLocationListener? = null
    private var mLlistener: BDAbstractLocationListener? = null
    private var mLocationService: LocationService? = null
    override
    /**
     * Synchronized so that concurrent first calls cannot build two services. A later call only
     * swaps the receiver and starts the service again, while the context from the first call stays
     * in use.
     */
    @Synchronized
    fun start(context: Context, lis: EPLocationListener) {
        listener = lis
        if (mLlistener == null) {
            mLlistener = object : BDAbstractLocationListener(), LocationListener {
                override fun onReceiveLocation(bdLocation: BDLocation?) {
                    if (bdLocation != null) {
                        // Fixes that report a server error are dropped. For a POI list, only the
                        // last name remains under "poi", since each name overwrites the same key.
                        if (bdLocation.locType != BDLocation.TypeServerError) {
                            val bundle = Bundle()
                            bundle.putString("adCode", bdLocation.adCode)
                            bundle.putDouble("latitude", bdLocation.latitude)
                            bundle.putDouble("longitude", bdLocation.longitude)
                            bundle.putString("locationDescribe", bdLocation.locationDescribe)
                            bundle.putString("city", bdLocation.city)
                            bundle.putString("district", bdLocation.district)
                            bundle.putString("address", bdLocation.addrStr)
                            if (bdLocation.poiList != null) {
                                for (poi in bdLocation.poiList) {
                                    bundle.putString("poi", poi.name)
                                }
                            }
                            listener?.locationCall(bundle)
                        }
                    }
                }

                override fun onLocationChanged(location: Location?) {
                }

                override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {
                }

                override fun onProviderEnabled(provider: String?) {
                }

                override fun onProviderDisabled(provider: String?) {
                }
            }
            mLocationService = LocationService(context)
            // The options come from a second, separate LocationService instance, used only to read
            // its default client option.
            mLocationService?.setLocationOption(LocationService(context).defaultLocationClientOption)
            mLocationService?.registerListener(mLlistener)
        }
        mLocationService?.start()
    }

    override fun state(): Boolean {
        if (mLocationService != null) {
            mLocationService?.lastKnownLocation?.apply {
                // GPS, network, cached and offline fixes count as a valid location
                when (locType) {
                    61, 161, 65, 66 ->
                        return true
                }
            }
        }
        return false
    }

    override fun stop() {
        mLocationService?.stop()
    }
}
