// Stand-in for the Baidu map SDK's BaiduMap (com.baidu.mapapi.map). The map is a renderer: this
// one draws nothing; it keeps the overlays added to it (until removed or cleared), the map status
// and the listeners of its TextureMapView. The loaded callback runs on the main looper once the
// view is attached to a window. There are no gestures or animations: a status change finishes at
// once and is reported to the status change listener's onMapStatusChangeFinish.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChangeStart(MapStatus status, int reason);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    final List<Overlay> overlays = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private MapStatus mapStatus = new MapStatus(new LatLng(0, 0), 12f);
    private OnMapLoadedCallback loadedCallback;
    private OnMapStatusChangeListener statusChangeListener;

    BaiduMap() {
    }

    void loaded() {
        if (loadedCallback != null) {
            loadedCallback.onMapLoaded();
        }
    }

    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        loadedCallback = callback;
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        statusChangeListener = listener;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setMapStatus(MapStatusUpdate update) {
        mapStatus = update.applyTo(mapStatus);
        if (statusChangeListener != null) {
            statusChangeListener.onMapStatusChangeFinish(mapStatus);
        }
    }

    public void animateMapStatus(MapStatusUpdate update) {
        setMapStatus(update);
    }

    public Overlay addOverlay(OverlayOptions options) {
        // The options are ignored and a plain Overlay comes back, unlike the SDK, which returns a
        // Marker or a Polyline to match them.
        Overlay overlay = new Overlay(this);
        overlays.add(overlay);
        return overlay;
    }

    public List<Overlay> addOverlays(List<OverlayOptions> options) {
        List<Overlay> added = new ArrayList<>();
        for (OverlayOptions option : options) {
            added.add(addOverlay(option));
        }
        return added;
    }

    public void clear() {
        overlays.clear();
    }
}
