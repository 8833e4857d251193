// Stand-in for the Baidu map SDK's PoiDetailResult (com.baidu.mapapi.search.poi): the stand-in PoiSearch
// makes no such search, so it never answers with one.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailResult extends SearchResult {
}
