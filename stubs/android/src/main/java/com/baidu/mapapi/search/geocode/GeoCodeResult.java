// Stand-in for the Baidu map SDK's GeoCodeResult (com.baidu.mapapi.search.geocode): the stand-in
// GeoCoder makes only reverse geocodes, so it never answers with one.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
}
