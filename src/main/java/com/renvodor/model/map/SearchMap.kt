/*
 * Runs a keyword search inside one city and hands the found places to one registered listener. The
 * init block makes this object the callback of its PoiSearch, so search() only starts a request.
 * The answer arrives later in onGetPoiResult, which turns the places into SearchPoisBean items and
 * calls searchCall. If listener() has not been called by then, the results are dropped. Indoor and
 * detail results are only logged.
 */
package com.renvodor.model.map

import android.text.TextUtils
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener
import com.baidu.mapapi.search.poi.PoiCitySearchOption
import com.baidu.mapapi.search.poi.PoiDetailResult
import com.baidu.mapapi.search.poi.PoiDetailSearchResult
import com.baidu.mapapi.search.poi.PoiIndoorResult
import com.baidu.mapapi.search.poi.PoiResult
import com.baidu.mapapi.search.poi.PoiSearch
import com.blankj.utilcode.util.LogUtils
import com.renvodor.model.base.data.EPLocation
import com.renvodor.model.base.data.SearchPoisBean
import com.renvodor.model.base.interfaces.AddressSearchListener
import com.renvodor.model.base.interfaces.IEPAddressMapSearch

/**
 * 地点搜索,城市内关键字搜索
 */
class SearchMap : OnGetPoiSearchResultListener, IEPAddressMapSearch {

    /**
     * 搜索回调
     */
    var mListener: AddressSearchListener? = null

    /**
     * 百度地图 POI搜索类
     */
    private var search: PoiSearch? = PoiSearch.newInstance()

    init {
        search?.setOnGetPoiSearchResultListener(this)
    }

    override fun onGetPoiIndoorResult(poiResult: PoiIndoorResult?) {
        LogUtils.w(poiResult)
    }

    /**
     * Builds the list delivered to the listener. A null result or a null place list still produces
     * a call, with an empty list, so every result callback reaches searchCall.
     */
    override fun onGetPoiResult(poiResult: PoiResult?) {
        val allPoi = poiResult?.allPoi
        val list = ArrayList<SearchPoisBean>()
        if (allPoi != null) {
            for (poi in allPoi) {
                // Drops places with an empty area or with a coordinate exactly 0.0. For example, a
                // place at (0.0, 116.4) is skipped, while (39.9, 116.4) with a non-empty area is
                // kept.
                if (!TextUtils.isEmpty(poi.area) && poi.location.latitude != 0.0 && poi.location.longitude != 0.0) {
                    list.add(SearchPoisBean(poi.address, poi.distance.toString(), poi.name
                            , EPLocation(poi.location.latitude, poi.location.longitude)))
                }
            }
        }
        // With no listener set, the built list is discarded.
        mListener?.searchCall(list)
    }

    override fun onGetPoiDetailResult(poiResult: PoiDetailResult?) {
        LogUtils.w(poiResult)
    }

    override fun onGetPoiDetailResult(poiResult: PoiDetailSearchResult?) {
        LogUtils.w(poiResult)
    }

    override fun listener(listener: AddressSearchListener) {
        mListener = listener
    }

    /**
     * page goes straight to pageNum and city limits the search area. Results come back
     * asynchronously through onGetPoiResult, not from this call.
     */
    override fun search(page: Int, key: String, city: String) {
        val option = PoiCitySearchOption()
                .city(city)
                .keyword(key)
                .pageNum(page)
        search?.searchInCity(option)
    }

    override fun close() {
        search?.destroy()
    }
}
