// Stand-in for the Baidu map SDK's TextureMapView (com.baidu.mapapi.map): a plain View that draws
// no map. It holds a BaiduMap, whose loaded callback runs on the main looper once the view is
// attached to a window; onDestroy clears the map's overlays.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class TextureMapView extends View {
    private final BaiduMap map = new BaiduMap();

    public TextureMapView(Context context) {
        this(context, null);
    }

    public TextureMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A View runs what is posted before it is attached once it is attached.
        post(new Runnable() {
            @Override
            public void run() {
                map.loaded();
            }
        });
    }

    public BaiduMap getMap() {
        return map;
    }

    public void showZoomControls(boolean show) {
    }

    public void showScaleControl(boolean show) {
    }

    /**
     * These are empty here. In the SDK they resume and pause the map's drawing.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        map.clear();
    }
}
