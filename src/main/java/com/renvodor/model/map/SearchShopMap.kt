/*
 * Searches for a keyword around a point, nearest first, within a radius of 10000, and passes each
 * requested page of places to a listener. As in the other searches, the init block registers this
 * object as the PoiSearch callback, and results arrive later in onGetPoiResult. Unlike the city
 * search, search() recreates the PoiSearch after close(), so the object can be reused. close()
 * also clears the listener, so listener() must be called again before new results can reach
 * anyone.
 */
package com.renvodor.model.map

import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.search.core.PoiInfo
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener
import com.baidu.mapapi.search.poi.PoiDetailResult
import com.baidu.mapapi.search.poi.PoiDetailSearchResult
import com.baidu.mapapi.search.poi.PoiIndoorResult
import com.baidu.mapapi.search.poi.PoiNearbySearchOption
import com.baidu.mapapi.search.poi.PoiResult
import com.baidu.mapapi.search.poi.PoiSearch
import com.baidu.mapapi.search.poi.PoiSortType
import com.renvodor.model.base.data.EPLocation
import com.renvodor.model.base.data.SearchPoisBean
import com.renvodor.model.base.interfaces.AddressSearchListener
import com.renvodor.model.base.interfaces.IEPShopMapSearch

/**
 * 附近商家搜索
 */
class SearchShopMap : OnGetPoiSearchResultListener, IEPShopMapSearch {

    var mListener: AddressSearchListener? = null

    private var search: PoiSearch? = PoiSearch.newInstance()

    init {
        search?.setOnGetPoiSearchResultListener(this)
    }

    /**
     * Detail results are ignored.
     */
    override fun onGetPoiDetailResult(poiResult: PoiDetailResult?) {
    }

    override fun onGetPoiDetailResult(poiResult: PoiDetailSearchResult?) {
    }

    override fun listener(listener: AddressSearchListener) {
        this.mListener = listener
    }

    override fun search(page: Int, key: String, location: EPLocation) {
        // Rebuilds and re-registers the search after close() has set it to null.
        if (search == null) {
            search = PoiSearch.newInstance()
            search?.setOnGetPoiSearchResultListener(this)
        }
        val option = PoiNearbySearchOption()
                .sortType(PoiSortType.distance_from_near_to_far)
                .location(LatLng(location.lat, location.lng))
                .keyword(key)
                .radius(10000)
                .pageNum(page)
        search?.searchNearby(option)
    }

    /**
     * The listener is cleared first, so a result arriving after close goes nowhere.
     */
    override fun close() {
        mListener = null
        search?.destroy()
        search = null
    }

    /**
     * Indoor results are ignored.
     */
    override fun onGetPoiIndoorResult(poiResult: PoiIndoorResult?) {
    }

    override fun onGetPoiResult(poiResult: PoiResult?) {
        val poiList = poiResult?.allPoi
        val list = ArrayList<SearchPoisBean>()
        // Every place is kept, with no filtering on area or zero coordinates. A null result gives
        // an empty list.
        if (poiList != null) {
            for (poi: PoiInfo in poiList) {
                list.add(SearchPoisBean(poi.address, poi.distance.toString(), poi.name
                        , EPLocation(poi.location.latitude, poi.location.longitude)))
            }
        }
        mListener?.searchCall(list)
    }
}
