// Stand-in for the Baidu map SDK's BikingRouteResult (com.baidu.mapapi.search.route): the answer of
// a biking route search (see RoutePlanSearch).
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteStep;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class BikingRouteResult extends SearchResult {
    private final List<RouteLine<RouteStep>> routeLines;

    BikingRouteResult(List<RouteLine<RouteStep>> routeLines) {
        this.routeLines = routeLines;
    }

    public List<RouteLine<RouteStep>> getRouteLines() {
        return routeLines;
    }
}
