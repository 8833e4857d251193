/*
 * Shows a map for picking a location. Whenever the user stops moving the map, it sends the map
 * centre to a listener, and it accepts Bundle commands that recentre the map or redraw courier
 * markers. After inflation, initView hides the zoom and scale controls, turns off tilt and rotate
 * gestures, and hides the fragment_space placeholder once the map has loaded; initViewListener
 * then registers this fragment for map status changes. Commands arrive through onChanged, keyed by
 * the bundle's "key" string, and results leave through the EPLocationListener stored by
 * SPListener.
 */
package com.renvodor.model.map

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.baidu.mapapi.map.BaiduMap
import com.baidu.mapapi.map.BitmapDescriptor
import com.baidu.mapapi.map.BitmapDescriptorFactory
import com.baidu.mapapi.map.MapStatus
import com.baidu.mapapi.map.MapStatusUpdateFactory
import com.baidu.mapapi.map.MapView
import com.baidu.mapapi.map.MarkerOptions
import com.baidu.mapapi.map.OverlayOptions
import com.baidu.mapapi.map.TextureMapView
import com.baidu.mapapi.model.LatLng
import com.blankj.utilcode.util.LogUtils
import com.renvodor.exp.R
import com.renvodor.model.base.interfaces.EPLocationListener
import com.renvodor.model.base.interfaces.IEPLocationMapView
import com.renvodor.model.map.data.Location

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream

open class LocationMapFragment : Fragment(), BaiduMap.OnMapStatusChangeListener, IEPLocationMapView {

    var mListener: EPLocationListener? = null

    /**
     * Copies the map_config.json asset into app file storage when no copy exists yet, then points
     * the MapView custom style path at that file. The path is set in finally, so it is applied
     * whenever the target File was built, even if copying threw an IOException.
     */
    fun setMapStyle() {
        var fis: InputStream? = null
        var fos: FileOutputStream? = null
        var of: File? = null
        try {
            fis = context?.assets?.open("map_config.json")
            if (fis != null) {
                val dir = context?.filesDir
                of = File(dir?.absolutePath, "map_config.json")
                if (!of.exists()) {
                    val bts = ByteArray(fis.available())
                    fis.read(bts)
                    fis.read()
                    of.createNewFile()
                    fos = FileOutputStream(of)
                    fos.write(bts)
                }
            }
        } catch (e: IOException) {
        } finally {
            if (fis != null) {
                try {
                    fis.close()
                } catch (e: IOException) {
                }
            }
            if (fos != null) {
                try {
                    fos.close()
                } catch (e: IOException) {
                }
            }
            if (of != null) {
                MapView.setCustomMapStylePath(of.absolutePath)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return View.inflate(context, R.layout.map_fragment_bd_map, null)

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initViewListener()
    }

    fun initView() {
        this.view?.findViewById<TextureMapView>(R.id.fragment_mapview)?.showZoomControls(false)
        this.view?.findViewById<TextureMapView>(R.id.fragment_mapview)?.showScaleControl(false)
        val map = this.view?.findViewById<TextureMapView>(R.id.fragment_mapview)?.map
        // The placeholder over the map is hidden only when the map reports it has loaded.
        map?.setOnMapLoadedCallback {
            view?.findViewById<View>(R.id.fragment_space)?.visibility = View.GONE
            LogUtils.w("setOnMapLoadedCallback")
        }
        map?.uiSettings?.apply {
            isOverlookingGesturesEnabled = false
            isRotateGesturesEnabled = false
            isZoomGesturesEnabled = true
        }
    }

    /**
     * Key "move" centres on lat/lng and zooms to level 18, and key "courier" redraws markers from
     * a parcelable list. A null bundle or any other key does nothing, and missing coordinates read
     * as 0.0.
     */
    override fun onChanged(t: Bundle?) {
        if (t != null) {
            when (t.getString("key", "")) {
                "move" -> {
                    this.view?.findViewById<TextureMapView>(R.id.fragment_mapview)?.map?.apply {
                        setMapStatus(MapStatusUpdateFactory.newLatLng(LatLng(t.getDouble("lat"), t.getDouble("lng"))))
                        setMapStatus(MapStatusUpdateFactory.zoomTo(18f))
                    }
                }
                "courier" -> {
                    drawCouriers(t.getParcelableArrayList("courier"))
                }
            }
        }
    }

    /**
     * If the marker icon cannot be loaded the map is left untouched. Otherwise every overlay is
     * cleared first, so only the given couriers remain, one marker per Location, and a null list
     * leaves the map empty.
     */
    private fun drawCouriers(list: ArrayList<Location>?) {
        val bitmap: BitmapDescriptor
        try {
            bitmap = BitmapDescriptorFactory.fromResource(R.mipmap.map_bd_sent_user)
        } catch (e: Exception) {
            return
        }
        this.view?.findViewById<TextureMapView>(R.id.fragment_mapview)?.map?.apply {
            clear()
            mutableListOf<OverlayOptions>().apply {
                list?.forEach {
                    add(MarkerOptions().position(LatLng(it.lat, it.lng)).icon(bitmap))
                }
            }.apply {
                addOverlays(this)
            }
        }
    }

    override fun SPListener(listener: EPLocationListener?) {
        mListener = listener
    }

    fun initViewListener() {
        this.view?.findViewById<TextureMapView>(R.id.fragment_mapview)?.map?.setOnMapStatusChangeListener(this)
    }

    override fun onDestroyView() {
        this.view?.findViewById<TextureMapView>(R.id.fragment_mapview)?.onDestroy()
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        this.view?.findViewById<TextureMapView>(R.id.fragment_mapview)?.onResume()
    }

    override fun onPause() {
        super.onPause()
        this.view?.findViewById<TextureMapView>(R.id.fragment_mapview)?.onPause()
    }

    override fun onMapStatusChange(status: MapStatus?) {
    }

    override fun onMapStatusChangeStart(status: MapStatus?) {
    }

    override fun onMapStatusChangeStart(status: MapStatus?, reason: Int) {
    }

    /**
     * Reports where the map came to rest, in the same "key"/"lat"/"lng" layout that onChanged
     * reads for "move". A null status or target sends a bundle holding only the key.
     */
    override fun onMapStatusChangeFinish(status: MapStatus?) {
        val bundle = Bundle()
        bundle.putString("key", "move")
        status?.target?.apply {
            bundle.putDouble("lat", latitude)
            bundle.putDouble("lng", longitude)
        }
        mListener?.locationCall(bundle)
    }
}
