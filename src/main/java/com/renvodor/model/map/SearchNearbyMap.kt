/*
 * Turns a coordinate into nearby places by reverse geocoding it within a radius of 500, then
 * passes them to a listener. The init block makes this object the GeoCoder's callback, so search()
 * only sends the request and onGetReverseGeoCodeResult delivers the list later. As a side effect,
 * each result that carries an address detail overwrites the shared RunData.ADCODE. After close()
 * the coder reference is null, so later search() calls send nothing.
 */
package com.renvodor.model.map

import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.search.core.PoiInfo
import com.baidu.mapapi.search.geocode.GeoCodeResult
import com.baidu.mapapi.search.geocode.GeoCoder
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult
import com.renvodor.model.base.data.EPLocation
import com.renvodor.model.base.data.RunData
import com.renvodor.model.base.data.SearchPoisBean
import com.renvodor.model.base.interfaces.AddressSearchListener
import com.renvodor.model.base.interfaces.IEPNearbySearch

/**
 * 附近POI搜索 通过经纬度获取地址
 */
class SearchNearbyMap : IEPNearbySearch, OnGetGeoCoderResultListener {

    /**
     * 搜索的监听
     */
    private var mListener: AddressSearchListener? = null

    /**
     * 百度地图 搜索地址类
     */
    private var geoCoder: GeoCoder? = GeoCoder.newInstance()

    init {
        geoCoder?.setOnGetGeoCodeResultListener(this)
    }

    override fun listener(listener: AddressSearchListener) {
        mListener = listener
    }

    override fun search(location: EPLocation) {
        val reverseGeoCodeOption = ReverseGeoCodeOption()
                .location(LatLng(location.lat, location.lng))
                .radius(500)
        geoCoder?.reverseGeoCode(reverseGeoCodeOption)
    }

    override fun onGetGeoCodeResult(geoCodeResult: GeoCodeResult?) {

    }

    /**
     * A non-null POI list, even an empty one, is used as is. Only a null list falls back to one
     * entry built from the overall result.
     */
    override fun onGetReverseGeoCodeResult(reverseGeoCodeResult: ReverseGeoCodeResult?) {
        val pois: List<PoiInfo>? = reverseGeoCodeResult?.poiList
        val list = ArrayList<SearchPoisBean>()
        // A result without an address detail keeps the region code known before.
        reverseGeoCodeResult?.addressDetail?.adcode?.let { RunData.ADCODE = it.toString() }
        if (pois != null) {
            for (poi in pois) {
                list.add(SearchPoisBean(poi.address, poi.distance.toString(), poi.name
                        , EPLocation(poi.location.latitude, poi.location.longitude)))
            }
        } else {
            // The fallback entry uses the whole address, distance "0" and the semantic description
            // as its name. A missing location becomes (0.0, 0.0). A null result yields an empty
            // list.
            if (reverseGeoCodeResult != null) {
                list.add(SearchPoisBean(reverseGeoCodeResult.address, "0"
                        , reverseGeoCodeResult.sematicDescription, EPLocation(reverseGeoCodeResult.location?.latitude
                        ?: 0.0, reverseGeoCodeResult.location?.longitude ?: 0.0)))
            }
        }

        mListener?.searchCall(list)
    }

    /**
     * Destroys the coder and drops both references, so a result arriving later has no listener to
     * reach.
     */
    override fun close() {
        geoCoder?.destroy()
        mListener = null
        geoCoder = null
    }
}
