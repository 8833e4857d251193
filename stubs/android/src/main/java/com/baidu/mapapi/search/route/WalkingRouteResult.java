// Stand-in for the Baidu map SDK's WalkingRouteResult (com.baidu.mapapi.search.route): the answer of
// a walking route search (see RoutePlanSearch).
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteStep;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class WalkingRouteResult extends SearchResult {
    private final List<RouteLine<RouteStep>> routeLines;

    WalkingRouteResult(List<RouteLine<RouteStep>> routeLines) {
        this.routeLines = routeLines;
    }

    public List<RouteLine<RouteStep>> getRouteLines() {
        return routeLines;
    }
}
