/*
 * Shows a delivery route on a map, together with a live courier marker that can carry a distance
 * label. Start, end, distance and drawType come first from the fragment arguments and later from
 * "drawLocation" bundles. setPoints either marks a single point or starts a route search; the
 * result arrives in MyRoutePlanResultListener, which clears the map, redraws the courier, adds a
 * MyRouteOverlay and, 200 ms later, fits the camera to both ends. Work that needs a loaded map is
 * queued in initData and run once in onMapLoaded, and onChanged chooses between running an update
 * at once and queuing it.
 */
package com.renvodor.model.map

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.baidu.mapapi.map.BaiduMap
import com.baidu.mapapi.map.BitmapDescriptorFactory
import com.baidu.mapapi.map.MapStatusUpdateFactory
import com.baidu.mapapi.map.MapView
import com.baidu.mapapi.map.MarkerOptions
import com.baidu.mapapi.map.Overlay
import com.baidu.mapapi.map.TextureMapView
import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.model.LatLngBounds
import com.baidu.mapapi.search.core.RouteLine
import com.baidu.mapapi.search.core.RouteStep
import com.baidu.mapapi.search.core.SearchResult
import com.baidu.mapapi.search.route.BikingRoutePlanOption
import com.baidu.mapapi.search.route.BikingRouteResult
import com.baidu.mapapi.search.route.DrivingRoutePlanOption
import com.baidu.mapapi.search.route.DrivingRouteResult
import com.baidu.mapapi.search.route.IndoorRouteResult
import com.baidu.mapapi.search.route.MassTransitRouteResult
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener
import com.baidu.mapapi.search.route.PlanNode
import com.baidu.mapapi.search.route.RoutePlanSearch
import com.baidu.mapapi.search.route.TransitRoutePlanOption
import com.baidu.mapapi.search.route.TransitRouteResult
import com.baidu.mapapi.search.route.WalkingRoutePlanOption
import com.baidu.mapapi.search.route.WalkingRouteResult
import com.baidu.mapapi.utils.DistanceUtil
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SPStaticUtils
import com.blankj.utilcode.util.ToastUtils
import com.renvodor.exp.R
import com.renvodor.exp.base.requireView
import com.renvodor.model.base.interfaces.DRAW_TYPE_BIKING
import com.renvodor.model.base.interfaces.DRAW_TYPE_DRIVING
import com.renvodor.model.base.interfaces.DRAW_TYPE_NONE
import com.renvodor.model.base.interfaces.DRAW_TYPE_TRANSIT
import com.renvodor.model.base.interfaces.DRAW_TYPE_WALKING
import com.renvodor.model.base.interfaces.IEPMapView
import com.renvodor.model.map.data.Location
import com.renvodor.model.map.mapRouteLine.MyRouteOverlay
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit

open class MapFragment : Fragment(), IEPMapView {
    //0 不显示距离，小于0 距收件地，大于0 距发件地
    private var disEnd = 0
    private var courierPoint: LatLng? = null

    /**
     * Deferred map work, run in insertion order in onMapLoaded and then emptied so nothing runs
     * twice.
     */
    val initData = mutableListOf<Runnable>()

    /**
     * (0,0) stands for unset, and setPoints draws nothing when both points are equal at latitude
     * 0.
     */
    private var startPoint = LatLng(0.0, 0.0)
    private var endPoint = LatLng(0.0, 0.0)

    /**
     * 0 biking
     * 1 driving
     * 2 walking
     * 3 transit
     */
    private var drawType = DRAW_TYPE_NONE
    /**
     * Passed to MyRouteOverlay each time a route is drawn.
     */
    private var distance = 0

    /**
     * The courier marker currently on the map; it is removed before each redraw.
     */
    private var nowOverlay: Overlay?= null
    /**
     * Built once by createMarkerView and then reused, with a new position and icon, for every
     * courier redraw.
     */
    private var nowLocation: MarkerOptions?= null
    /**
     * Inflated marker layout whose rendered bitmap becomes the courier icon, so its texts must be
     * set before each snapshot.
     */
    private var distanceView: View?= null

    private var search: RoutePlanSearch?= null
    private var myRoutePlanResultListener: MyRoutePlanResultListener?= null

    /**
     * A point is read only when both of its coordinates are present, so a half-given point stays
     * (0,0); drawType falls back to DRAW_TYPE_NONE.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        arguments?.let {
            if (it.containsKey("startLat") and it.containsKey("startLng")) {
                startPoint = LatLng(it.getDouble("startLat"), it.getDouble("startLng"))
            }
            if (it.containsKey("endLat") and it.containsKey("endLng")) {
                endPoint = LatLng(it.getDouble("endLat"), it.getDouble("endLng"))
            }
            if (it.containsKey("distance")) {
                distance = it.getInt("distance")
            }

            drawType = it.getInt("drawType", DRAW_TYPE_NONE)
        }

        return View.inflate(context, R.layout.map_fragment_bd_map, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // setPoints needs the loaded map and the route search made in initView, so it is queued
        // rather than run now.
        initData.add(
            Runnable {
                setPoints()
            }
        )

        //初始化数据 依赖于缓存中的数据
        try {
            // A cached value of "0" (the default), a zero in either coordinate, or text that does
            // not parse as a number skips the initial recentre.
            val lat = SPStaticUtils.getString("lat", "0")
            val lng = SPStaticUtils.getString("lng", "0")

            if (lat.toDouble() != 0.0 && (lng.toDouble() != 0.0)) {
                initData.add(loadInitData(lat, lng))
            }
        } catch (e: Exception) {
        }

        this.initView()
        this.initViewListener()
    }

    /**
     * Builds, without running it, a task that centres the map on the cached coordinates and leaves
     * the zoom unchanged.
     */
    private fun loadInitData(lat: String, lng: String) : Runnable {
        return Runnable {
            requireView().findViewById<TextureMapView>(R.id.fragment_mapview)?.let {
                it.map?.setMapStatus(
                    MapStatusUpdateFactory.newLatLng(
                        LatLng(lat.toDouble(), lng.toDouble())
                    )
                )
            }
        }
    }

    /**
     * Sets 1, so the label measures to startPoint in reloadOverlay, or 0, so no label is shown; a
     * "courier" bundle's isEnd value later overrides it.
     */
    override fun isDisEnd(isEnd: Boolean) {
        disEnd = if (isEnd) 1 else 0
    }

    /**
     * Equal start and end mean a single place: unless its latitude is 0, it gets a half-scale
     * origin marker and the map zooms to 18 on it. Different points start a route search of
     * drawType's kind, with isInitDraw reset to true, and DRAW_TYPE_NONE or an unknown type starts
     * no search. Results arrive later in MyRoutePlanResultListener.
     */
    private fun setPoints() {
        if (startPoint.latitude == endPoint.latitude && (startPoint.longitude == endPoint.longitude)) {
            if (startPoint.latitude != 0.0) {
                requireView().findViewById<TextureMapView>(R.id.fragment_mapview)?.map?.addOverlay(
                    MarkerOptions()
                        .position(startPoint)
                        .icon(BitmapDescriptorFactory.fromResource(R.mipmap.map_icon_origin))
                        .flat(true)
                        .scaleX(0.5f)
                        .scaleY(0.5f)
                )
                requireView().findViewById<TextureMapView>(R.id.fragment_mapview)?.map?.setMapStatus(
                    MapStatusUpdateFactory.newLatLngZoom(
                        LatLng(startPoint.latitude,
                            startPoint.longitude), 18f)
                )
            }
        } else {
            myRoutePlanResultListener?.isInitDraw = true
            when (drawType) {
                DRAW_TYPE_BIKING -> {
                    search?.bikingSearch(
                        BikingRoutePlanOption()
                            .from(PlanNode.withLocation(startPoint))
                            .to(PlanNode.withLocation(endPoint))
                    )
                }
                DRAW_TYPE_DRIVING -> {
                    search?.drivingSearch(
                        DrivingRoutePlanOption()
                            .from(PlanNode.withLocation(startPoint))
                            .to(PlanNode.withLocation(endPoint))
                    )
                }
                DRAW_TYPE_WALKING -> {
                    search?.walkingSearch(
                        WalkingRoutePlanOption()
                            .from(PlanNode.withLocation(startPoint))
                            .to(PlanNode.withLocation(endPoint))
                    )
                }
                DRAW_TYPE_TRANSIT -> {
                    search?.transitSearch(
                        TransitRoutePlanOption()
                            .from(PlanNode.withLocation(startPoint))
                            .to(PlanNode.withLocation(endPoint))
                    )
                }
            }
        }
    }

    /**
     * Runs after the view exists, since every lookup goes through requireView. The load callback
     * hides fragment_space, which onChanged reads as the map-ready flag, and then drains initData.
     * This method also creates the route search and gives it a listener that holds this fragment
     * only weakly.
     */
    fun initView() {
        requireView().findViewById<TextureMapView>(R.id.fragment_mapview)?.showZoomControls(false)
        requireView().findViewById<TextureMapView>(R.id.fragment_mapview)?.showScaleControl(false)

        //地图加载完成监听
        requireView().findViewById<TextureMapView>(R.id.fragment_mapview)?.map?.apply {
            setOnMapLoadedCallback(object : BaiduMap.OnMapLoadedCallback {
                override fun onMapLoaded() {
                    requireView().findViewById<View>(R.id.fragment_space).apply {
                        visibility = View.GONE
                    }
                    LogUtils.w("setOnMapLoadedCallback")

                    initData.forEach { it.run() }
                    initData.clear()
                }
            })
        }

        requireView().findViewById<TextureMapView>(R.id.fragment_mapview)?.map?.uiSettings?.apply {
            isOverlookingGesturesEnabled = false

            isRotateGesturesEnabled = false

            isZoomGesturesEnabled = true
        }

        search = RoutePlanSearch.newInstance()
        myRoutePlanResultListener = MyRoutePlanResultListener(WeakReference(this))

        search?.setOnGetRoutePlanResultListener(myRoutePlanResultListener)
    }

    override fun onChanged(t: Bundle?) {
        // fragment_space is hidden only in onMapLoaded. Until the map has loaded (or its view is
        // made), the update is queued in initData and replayed there in the order it arrived.
        if (view?.findViewById<View?>(R.id.fragment_space)?.visibility == View.GONE) {
            loadShowData(t)
        } else {
            initData.add(
                    Runnable {
                        loadShowData(t)
                    }
            )
        }
    }

    /**
     * A "courier" bundle needs both lat and lng. A zero in either removes the courier marker;
     * otherwise the marker is redrawn at the new point, with isEnd (default 0) choosing the label.
     */
    private fun loadShowData(t: Bundle?) {
        t?.let {
            if (it.containsKey("type")) {
                when(it.getString("type")) {
                    //获取配送员信息更新
                    "courier" -> {
                        if (it.containsKey("lat") and it.containsKey("lng")) {
                            val lat = it.getDouble("lat")
                            val lng = it.getDouble("lng")

                            disEnd = it.getInt("isEnd", 0)
                            courierPoint = LatLng(lat, lng)

                            if (lat == 0.0 || (lng == 0.0)) {
                                nowOverlay?.apply {
                                    remove()
                                }
                            } else {
                                reloadOverlay(
                                    Location(courierPoint?.latitude ?: 0.0, courierPoint?.longitude ?: 0.0)
                                )
                            }
                        }
                    }
                    //获取起点，终点信息
                    "drawLocation" -> {
                        // Counts unchanged inputs: equal start, equal end and equal drawType. The
                        // route is left alone only when the count reaches 3. A missing start or
                        // end key never counts, so such a bundle always redraws. For example, same
                        // points but walking changed to driving gives 2 and starts a new search,
                        // while a change in distance alone gives 3 and no redraw.
                        var isOnlyUpdateContainer = 0
                        if (it.containsKey("startLat") and it.containsKey("startLng")) {
                            val lastPoint = LatLng(it.getDouble("startLat"), it.getDouble("startLng"))
                            
                            if (equalLatLng(startPoint, lastPoint)) {
                                isOnlyUpdateContainer ++
                            }
                            startPoint = lastPoint
                        }
                        if (it.containsKey("endLat") and it.containsKey("endLng")) {
                            val lastPoint = LatLng(it.getDouble("endLat"), it.getDouble("endLng"))

                            if (equalLatLng(endPoint, lastPoint)) {
                                isOnlyUpdateContainer ++
                            }
                            endPoint = lastPoint
                        }
                        if (it.containsKey("distance")) {
                            distance = it.getInt("distance")
                        }
                        if (drawType == it.getInt("drawType", DRAW_TYPE_NONE)) {
                            isOnlyUpdateContainer ++
                        }
                        drawType = it.getInt("drawType", DRAW_TYPE_NONE)

                        if (isOnlyUpdateContainer != 3) {
                            setPoints()
                        }
                    }
                }
            }
        }
    }

    /**
     * The old courier marker is removed before the zero check, so a zero coordinate leaves no
     * courier drawn. The distance label is filled in before BitmapDescriptorFactory.fromView
     * snapshots distanceView as the icon.
     */
    private fun reloadOverlay(location: Location) {
        nowOverlay?.apply {
            remove()
        }

        val baiduMap = requireView().findViewById<TextureMapView>(R.id.fragment_mapview)?.map

        val latLng = LatLng(location.lat, location.lng)

        if (location.lat == 0.0 || (location.lng == 0.0)) return

        // createMarkerView does nothing without a context, leaving nowLocation null.
        nowLocation ?: let {
            createMarkerView(latLng)
        }

        // With disEnd non-zero the label shows a tag and the straight-line distance: to endPoint
        // when negative, to startPoint when positive. With 0 the label area is hidden.
        distanceView?.findViewById<View>(R.id.marker_distance_space)?.apply {
            visibility = if (disEnd != 0) {
                distanceView?.findViewById<TextView>(R.id.marker_distance_tag)?.apply {
                    text = if (disEnd < 0) {
                        "距收件地"
                    } else {
                        "距发件地"
                    }
                }
                distanceView?.findViewById<TextView>(R.id.marker_distance)?.apply {
                    text = ""
                }

                val dista =
                        if (disEnd < 0) {
                            DistanceUtil.getDistance(latLng, endPoint)
                        } else {
                            DistanceUtil.getDistance(latLng, startPoint)
                        }
                distanceView?.findViewById<TextView>(R.id.marker_distance)?.apply {
                    // Above 1000 m the distance shows as kilometres with two decimals, so 1534.2
                    // becomes "1.53km"; otherwise it shows whole metres, so 812.6 becomes "813m"
                    // and exactly 1000 becomes "1000m".
                    text = if (dista > 1000) {
                        String.format("%.2fkm", dista / 1000f)
                    } else {
                        String.format("%.0fm", dista)
                    }
                }

                View.VISIBLE
            } else {
                View.GONE
            }

        }

        nowLocation?.position(latLng)
        nowLocation?.icon(BitmapDescriptorFactory.fromView(distanceView))


        nowOverlay = baiduMap?.addOverlay(nowLocation)
    }

    private fun createMarkerView(latLng: LatLng) {
        context?.let {
            distanceView = View.inflate(requireContext(), R.layout.map_baidu_marker_distance, null)

            nowLocation = MarkerOptions()
                .position(latLng)
                .icon(BitmapDescriptorFactory.fromView(distanceView))
                .flat(true)
        }
    }

    /**
     * Fits the camera to a box around start and end, then zooms out one level to leave a margin.
     * It acts only while the map view's tag is non-null.
     */
    private fun showStartEnd() {
        val builder = LatLngBounds.Builder()
        builder.include(startPoint)
        builder.include(endPoint)

        if (requireView().findViewById<TextureMapView>(R.id.fragment_mapview)?.tag != null) {
            requireView().findViewById<TextureMapView>(R.id.fragment_mapview)?.map?.animateMapStatus(
                    MapStatusUpdateFactory.newLatLngBounds(builder.build())
            )
            requireView().findViewById<TextureMapView>(R.id.fragment_mapview)?.map?.setMapStatus(
                    MapStatusUpdateFactory.zoomBy(-1f)
            )
        }
    }

    // 设置自定义地图样式
    fun setMapStyle() {
        // configPath如果为null，表明使用默认的样式
        var configPath: String? = null

        var input: InputStream? = null
        var out: FileOutputStream? = null
        // If the asset cannot be opened, the method returns before any path is set. configPath is
        // assigned before the copy, so the style path is applied even when copying throws.
        try {
            // 读取样式配置文件
            input = context?.assets?.open("map_config.json") ?: return
            // 设置自定义样式文件的存储路径
            val moduleName = context?.filesDir?.absolutePath
            val f = File(moduleName, "map_config.json")
            configPath = f.absolutePath
            // 如果存储路径下已经存在自定义配置文件，不需要再次获取。
            if (!f.exists()) {
                // 读取配置文件的全部内容
                val buffer = ByteArray(input.available())
                input.read(buffer)
                input.read()
                //生成自定义配置文件
                f.createNewFile()
                out = FileOutputStream(f)
                out.write(buffer)
            }
        } catch (e: IOException) {
        }
        if (input != null) {
            try {
                input.close()
            } catch (e: IOException) {
            }
        }

        if (out != null) {
            try {
                out.close()
            } catch (e: IOException) {
            }
        }
        // 若configPath不为null，则使用自定义地图样式
        if (configPath != null) {
            // 设置经典样式自定义样式文件路径
            MapView.setCustomMapStylePath(configPath)
        }
    }

    /**
     * Clearing the tag stops any pending showStartEnd from moving the camera. The route search is
     * destroyed, and the marker view is dropped.
     */
    override fun onDestroyView() {
        super.onDestroyView()

        requireView().findViewById<TextureMapView>(R.id.fragment_mapview)?.onDestroy()
        requireView().findViewById<TextureMapView>(R.id.fragment_mapview)?.tag = null
        search?.destroy()
        LogUtils.w("Baidu Map onDestroy")
        distanceView = null
    }

    override fun onResume() {
        super.onResume()
        requireView().findViewById<TextureMapView>(R.id.fragment_mapview)?.onResume()
        LogUtils.w("Baidu Map onResume")
    }

    override fun onPause() {
        super.onPause()
        requireView().findViewById<TextureMapView>(R.id.fragment_mapview)?.onPause()
        LogUtils.w("Baidu Map onPause")
    }

    fun initViewListener() {
    }

    /**
     * Receives route search results through a weak reference, so a pending search keeps no
     * fragment alive. Every result type that has at least one route line draws its first line
     * through drawMap, and a null result or null line list is ignored.
     */
    class MyRoutePlanResultListener(val mapFragmentWeak: WeakReference<MapFragment>) : OnGetRoutePlanResultListener {
        /**
         * Reset to true by setPoints before every search.
         */
        var isInitDraw = true

        override fun onGetBikingRouteResult(result: BikingRouteResult?) {
            val routeLines = result?.routeLines ?: return
            if (routeLines.size > 0) {
                drawMap(result, routeLines[0] as RouteLine<RouteStep>)
            } else {
                if (isInitDraw) {
                    isInitDraw = false

                    WalkingRoutePlanOption()
                        .from(PlanNode.withLocation(mapFragmentWeak.get()?.startPoint))
                        .to(PlanNode.withLocation(mapFragmentWeak.get()?.endPoint))
                }
            }
        }

        override fun onGetIndoorRouteResult(result: IndoorRouteResult?) {
            val routeLines = result?.routeLines ?: return
            if (routeLines.size > 0) {
                drawMap(result, routeLines[0] as RouteLine<RouteStep>)
            }
        }

        override fun onGetTransitRouteResult(result: TransitRouteResult?) {
            val routeLines = result?.routeLines ?: return
            if (routeLines.size > 0) {
                drawMap(result, routeLines[0] as RouteLine<RouteStep>)
            }
        }

        override fun onGetDrivingRouteResult(result: DrivingRouteResult?) {
            val routeLines = result?.routeLines ?: return
            if (routeLines.size > 0) {
                drawMap(result, routeLines[0] as RouteLine<RouteStep>)
            }
        }

        override fun onGetWalkingRouteResult(result: WalkingRouteResult?) {
            val routeLines = result?.routeLines ?: return
            if (routeLines.size > 0) {
                drawMap(result, routeLines[0] as RouteLine<RouteStep>)
            } else {
                if (isInitDraw) {
                    BikingRoutePlanOption()
                        .from(PlanNode.withLocation(mapFragmentWeak.get()?.startPoint))
                        .to(PlanNode.withLocation(mapFragmentWeak.get()?.endPoint))
                }
            }
        }

        override fun onGetMassTransitRouteResult(result: MassTransitRouteResult?) {
            val routeLines = result?.routeLines ?: return
            if (routeLines.size > 0) {
                drawMap(result, routeLines[0] as RouteLine<RouteStep>)
            }
        }

        /**
         * Returns once the weak reference is cleared. On success it clears every overlay and
         * re-adds the courier marker from courierPoint, which reloadOverlay skips when the point
         * is unset or zero. It then draws the route with distance labels and schedules
         * showStartEnd. Any search error only shows a short toast.
         */
        private fun drawMap(route: SearchResult?, routeLine: RouteLine<RouteStep>) {
            if (mapFragmentWeak.get()?.requireView()?.findViewById<TextureMapView>(R.id.fragment_mapview) == null) return

            route ?: return
            when (route.error) {
                SearchResult.ERRORNO.NO_ERROR -> {
                    mapFragmentWeak.get()?.requireView()?.findViewById<TextureMapView>(R.id.fragment_mapview)?.map?.clear()
                    if (mapFragmentWeak.get()?.requireView()?.findViewById<TextureMapView>(R.id.fragment_mapview) != null) {
                        mapFragmentWeak.get()?.reloadOverlay(
                            Location(
                                mapFragmentWeak.get()?.courierPoint?.latitude ?: 0.0,
                                mapFragmentWeak.get()?.courierPoint?.longitude ?: 0.0
                            )
                        )
                    }

                    val myRouteOverlay = MyRouteOverlay(
                        mapFragmentWeak.get()?.requireView()?.findViewById<TextureMapView>(R.id.fragment_mapview)?.map,
                        mapFragmentWeak.get()?.distance ?: 0
                    )
                    myRouteOverlay.setShowDistance(true)
                    myRouteOverlay.setData(routeLine)
                    myRouteOverlay.addToMap()

                    // showStartEnd runs 200 ms after the route is added, and the fragment is
                    // looked up again at that moment.
                    Observable.timer(200, TimeUnit.MILLISECONDS)
                        .subscribe(object : Consumer<Long> {
                            override fun accept(t: Long?) {
                                mapFragmentWeak.get()?.showStartEnd()
                            }
                        })
                }
                else -> {
                    ToastUtils.showShort("抱歉，未找到结果")
                }
            }
        }
    }
}

/**
 * Compares both coordinates exactly; loadShowData uses this to detect an unchanged start or end.
 */
internal fun LatLng.equalLatLng(latLng: LatLng): Boolean {
    return latitude == latLng.latitude && (longitude == latLng.longitude)
}

/**
 * The extension and this function would otherwise share the JVM signature equalLatLng(LatLng,
 * LatLng), so this one gets a different JVM name.
 */
@JvmName("equalLatLngOf")
internal fun equalLatLng(latLng: LatLng, other: LatLng): Boolean = latLng.equalLatLng(other)
