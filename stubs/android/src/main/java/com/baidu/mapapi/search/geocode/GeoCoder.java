// Stand-in for the Baidu map SDK's GeoCoder (com.baidu.mapapi.search.geocode). It has no address
// data. A reverse geocode of a point within the option's radius of the configured location fix
// (system properties baidu.location.lat / baidu.location.lng, as read by LocationClient) answers
// with that fix's address (baidu.location.address), description (baidu.location.locationDescribe,
// else the address) and area code (baidu.location.adcode, else 0); any other point answers with
// the address "<lat>,<lng>" (six decimals) as address and description, and area code 0. The
// answer goes to the listener on the main looper; after destroy() nothing is answered.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.Locale;

public class GeoCoder {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private volatile OnGetGeoCoderResultListener listener;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        LatLng point = option.location;
        String address = String.format(Locale.US, "%.6f,%.6f", point.latitude, point.longitude);
        String description = address;
        int adcode = 0;
        String lat = System.getProperty("baidu.location.lat");
        String lng = System.getProperty("baidu.location.lng");
        if (lat != null && lng != null && DistanceUtil.getDistance(point,
                new LatLng(Double.parseDouble(lat), Double.parseDouble(lng))) <= option.radius) {
            address = System.getProperty("baidu.location.address", address);
            description = System.getProperty("baidu.location.locationDescribe", address);
            adcode = Integer.parseInt(System.getProperty("baidu.location.adcode", "0"));
        }
        final ReverseGeoCodeResult result = new ReverseGeoCodeResult(point, address, description, adcode);
        return handler.post(() -> {
            if (listener != null) listener.onGetReverseGeoCodeResult(result);
        });
    }

    public void destroy() {
        listener = null;
    }
}
