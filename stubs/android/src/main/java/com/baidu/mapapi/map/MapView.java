// Stand-in for the Baidu map SDK's MapView (com.baidu.mapapi.map): a plain View that draws no
// map; the custom style file path is accepted and unused.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class MapView extends View {
    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static void setCustomMapStylePath(String path) {
    }
}
