package com.renvodor.model.map.mapRouteLine

import com.baidu.mapapi.map.BaiduMap
import com.baidu.mapapi.map.BitmapDescriptorFactory
import com.baidu.mapapi.map.MarkerOptions
import com.baidu.mapapi.map.PolylineOptions
import com.baidu.mapapi.search.core.RouteLine
import com.baidu.mapapi.search.core.RouteStep
import com.renvodor.exp.R

/**
 * Draws a searched route on a map: a line through the way points of all its steps, with the
 * origin and destination icons at its ends. distance is the order's distance in metres, kept for
 * the distance label that setShowDistance asks for; the map draws no text, so no label is added.
 */
class MyRouteOverlay(private val baiduMap: BaiduMap?, private val distance: Int) {

    private var showDistance = false
    private var routeLine: RouteLine<RouteStep>? = null

    fun setShowDistance(show: Boolean) {
        showDistance = show
    }

    fun setData(line: RouteLine<RouteStep>) {
        routeLine = line
    }

    /**
     * Adds nothing without a map or with fewer than two way points.
     */
    fun addToMap() {
        // Each call adds another line and two markers on top of the ones from earlier calls.
        val map = baiduMap ?: return
        // The way points of all steps, in step order. A missing route or step list returns, and a
        // step without way points adds none.
        val points = routeLine?.allStep?.flatMap { it.wayPoints ?: emptyList() } ?: return
        if (points.size < 2) return
        // The colour is ARGB with 0xCC as alpha. As a Long the literal is above the Int range, and
        // toInt keeps its bits.
        map.addOverlay(PolylineOptions().points(points).width(10).color(0xCC3385FF.toInt()))
        map.addOverlay(MarkerOptions().position(points.first())
            .icon(BitmapDescriptorFactory.fromResource(R.mipmap.map_icon_origin)))
        map.addOverlay(MarkerOptions().position(points.last())
            .icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_destination)))
    }
}
