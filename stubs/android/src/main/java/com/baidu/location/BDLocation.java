// Stand-in for the Baidu location SDK's BDLocation (com.baidu.location): one fix reported by
// LocationClient. Without a fix, latitude and longitude are Double.MIN_VALUE and the type is
// TypeServerError.
package com.baidu.location;

import java.util.List;

public class BDLocation {
    public static final int TypeGpsLocation = 61;
    public static final int TypeServerError = 167;

    int locType = TypeServerError;
    double latitude = Double.MIN_VALUE;
    double longitude = Double.MIN_VALUE;
    String adCode;
    String addrStr;
    String city;
    String district;
    String locationDescribe;

    BDLocation() {
    }

    public int getLocType() {
        return locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getAdCode() {
        return adCode;
    }

    public String getAddrStr() {
        return addrStr;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getLocationDescribe() {
        return locationDescribe;
    }

    /** Null: the stand-in has no place data. */
    public List<Poi> getPoiList() {
        return null;
    }
}
