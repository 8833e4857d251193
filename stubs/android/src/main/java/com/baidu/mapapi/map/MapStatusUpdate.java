// Stand-in for the Baidu map SDK's MapStatusUpdate (com.baidu.mapapi.map): a change of centre
// and/or zoom level, made by MapStatusUpdateFactory.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatusUpdate {
    private final LatLng target;
    private final float zoom;
    private final float zoomBy;

    /** A null target or a NaN zoom keeps the current value; zoomBy is added to the zoom level. */
    MapStatusUpdate(LatLng target, float zoom, float zoomBy) {
        this.target = target;
        this.zoom = zoom;
        this.zoomBy = zoomBy;
    }

    MapStatus applyTo(MapStatus status) {
        return new MapStatus(target != null ? target : status.target,
                (Float.isNaN(zoom) ? status.zoom : zoom) + zoomBy);
    }
}
