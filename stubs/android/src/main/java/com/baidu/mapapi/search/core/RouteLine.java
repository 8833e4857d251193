// Stand-in for the Baidu map SDK's RouteLine (com.baidu.mapapi.search.core): a route's steps and
// its length in metres (the sum of the steps).
package com.baidu.mapapi.search.core;

import java.util.List;

public class RouteLine<T extends RouteStep> {
    private final List<T> steps;

    public RouteLine(List<T> steps) {
        this.steps = steps;
    }

    public List<T> getAllStep() {
        return steps;
    }

    public int getDistance() {
        int distance = 0;
        for (T step : steps) {
            distance += step.getDistance();
        }
        return distance;
    }
}
