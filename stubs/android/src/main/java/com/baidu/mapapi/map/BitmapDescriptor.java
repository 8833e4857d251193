// Stand-in for the Baidu map SDK's BitmapDescriptor (com.baidu.mapapi.map): a marker icon, kept as
// a resource id or as a bitmap.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;

public class BitmapDescriptor {
    final int resourceId;
    final Bitmap bitmap;

    BitmapDescriptor(int resourceId, Bitmap bitmap) {
        this.resourceId = resourceId;
        this.bitmap = bitmap;
    }
}
