// Stand-in for the Baidu map SDK's PoiResult (com.baidu.mapapi.search.poi): the answer of a POI
// search. The stand-in has no place data, so it holds no places (error RESULT_NOT_FOUND).
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class PoiResult extends SearchResult {
    PoiResult() {
        error = ERRORNO.RESULT_NOT_FOUND;
    }

    /** Null: no place was found. */
    public List<PoiInfo> getAllPoi() {
        return null;
    }
}
