// Stand-in for the Baidu map SDK's MassTransitRouteResult (com.baidu.mapapi.search.route): the stand-in
// RoutePlanSearch makes no mass transit searches, so it never answers with one.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteStep;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class MassTransitRouteResult extends SearchResult {
    private List<RouteLine<RouteStep>> routeLines;

    public List<RouteLine<RouteStep>> getRouteLines() {
        return routeLines;
    }
}
