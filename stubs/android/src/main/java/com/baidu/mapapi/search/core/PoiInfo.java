// Stand-in for the Baidu map SDK's PoiInfo (com.baidu.mapapi.search.core): one place of a POI or
// reverse geocode answer. The stand-in searches have no place data and never make one.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class PoiInfo {
    public String name;
    public String address;
    public String area;
    public LatLng location;
    public int distance;
}
