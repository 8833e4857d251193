// Stand-in for the Baidu map SDK's RoutePlanSearch (com.baidu.mapapi.search.route). It has no road
// data: every search, whatever the mode, answers with one route line that is the straight line
// from start to end, one RouteStep whose way points are the two ends and whose length is their
// great-circle distance (DistanceUtil). The answer goes to the listener on the main looper; after
// destroy() nothing is answered.
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteStep;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class RoutePlanSearch {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private volatile OnGetRoutePlanResultListener listener;

    private RoutePlanSearch() {
    }

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
        this.listener = listener;
    }

    public boolean bikingSearch(BikingRoutePlanOption option) {
        final List<RouteLine<RouteStep>> lines = straightLine(option.from, option.to);
        return handler.post(() -> {
            if (listener != null) listener.onGetBikingRouteResult(new BikingRouteResult(lines));
        });
    }

    public boolean drivingSearch(DrivingRoutePlanOption option) {
        final List<RouteLine<RouteStep>> lines = straightLine(option.from, option.to);
        return handler.post(() -> {
            if (listener != null) listener.onGetDrivingRouteResult(new DrivingRouteResult(lines));
        });
    }

    public boolean walkingSearch(WalkingRoutePlanOption option) {
        final List<RouteLine<RouteStep>> lines = straightLine(option.from, option.to);
        return handler.post(() -> {
            if (listener != null) listener.onGetWalkingRouteResult(new WalkingRouteResult(lines));
        });
    }

    public boolean transitSearch(TransitRoutePlanOption option) {
        final List<RouteLine<RouteStep>> lines = straightLine(option.from, option.to);
        return handler.post(() -> {
            if (listener != null) listener.onGetTransitRouteResult(new TransitRouteResult(lines));
        });
    }

    public void destroy() {
        listener = null;
    }

    private static List<RouteLine<RouteStep>> straightLine(PlanNode from, PlanNode to) {
        List<LatLng> ends = Arrays.asList(from.location, to.location);
        int distance = (int) Math.round(DistanceUtil.getDistance(from.location, to.location));
        return Collections.singletonList(
                new RouteLine<>(Collections.singletonList(new RouteStep(ends, distance))));
    }
}
