// Stand-in for the Baidu location SDK's LocationClient (com.baidu.location). Location is a device:
// the fix is read from system properties each time one is reported:
//   baidu.location.lat, baidu.location.lng   the point in degrees (both needed, else no fix);
//   baidu.location.adcode, baidu.location.address, baidu.location.city,
//   baidu.location.district, baidu.location.locationDescribe   optional, default null.
// With lat and lng set the fix has type BDLocation.TypeGpsLocation (61); without them it has type
// BDLocation.TypeServerError (167) and coordinates Double.MIN_VALUE, i.e. no fix. start() reports
// to the registered listeners on the main looper, and again every scanSpan ms while started when
// the option's scanSpan is at least 1000.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocationClient {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDAbstractLocationListener> listeners = new CopyOnWriteArrayList<>();
    private volatile LocationClientOption option = new LocationClientOption();
    private volatile boolean started;
    private volatile BDLocation lastKnownLocation;

    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            if (!started) return;
            BDLocation location = readFix(option);
            lastKnownLocation = location;
            for (BDAbstractLocationListener listener : listeners) {
                listener.onReceiveLocation(location);
            }
            if (option.scanSpan >= 1000) handler.postDelayed(this, option.scanSpan);
        }
    };

    public LocationClient(Context context) {
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        listeners.add(listener);
    }

    public void start() {
        started = true;
        handler.removeCallbacks(report);
        handler.post(report);
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(report);
    }

    /** The last fix reported, or null before the first one. */
    public BDLocation getLastKnownLocation() {
        return lastKnownLocation;
    }

    private static BDLocation readFix(LocationClientOption option) {
        BDLocation location = new BDLocation();
        String lat = System.getProperty("baidu.location.lat");
        String lng = System.getProperty("baidu.location.lng");
        if (lat == null || lng == null) return location;
        location.locType = BDLocation.TypeGpsLocation;
        location.latitude = Double.parseDouble(lat);
        location.longitude = Double.parseDouble(lng);
        if (option.isNeedAddress) {
            location.adCode = System.getProperty("baidu.location.adcode");
            location.addrStr = System.getProperty("baidu.location.address");
            location.city = System.getProperty("baidu.location.city");
            location.district = System.getProperty("baidu.location.district");
        }
        if (option.isNeedLocationDescribe) {
            location.locationDescribe = System.getProperty("baidu.location.locationDescribe");
        }
        return location;
    }
}
