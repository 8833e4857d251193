// Stand-in for the Baidu map SDK's PoiSortType (com.baidu.mapapi.search.poi): the order of a
// nearby search's places.
package com.baidu.mapapi.search.poi;

public enum PoiSortType {
    distance_from_near_to_far
}
