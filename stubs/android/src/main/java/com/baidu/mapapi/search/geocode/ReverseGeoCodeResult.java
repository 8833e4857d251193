// Stand-in for the Baidu map SDK's ReverseGeoCodeResult (com.baidu.mapapi.search.geocode): the
// address of a point (see GeoCoder). It holds no places: getPoiList() is null.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class ReverseGeoCodeResult extends SearchResult {
    /**
     * Only adcode is kept here, unlike the Baidu SDK, whose AddressComponent also carries
     * province, city, district and street.
     */
    public static class AddressComponent {
        public int adcode;
    }

    private final LatLng location;
    private final String address;
    private final String sematicDescription;
    private final AddressComponent addressDetail = new AddressComponent();

    ReverseGeoCodeResult(LatLng location, String address, String sematicDescription, int adcode) {
        this.location = location;
        this.address = address;
        this.sematicDescription = sematicDescription;
        addressDetail.adcode = adcode;
    }

    public LatLng getLocation() {
        return location;
    }

    public String getAddress() {
        return address;
    }

    public String getSematicDescription() {
        return sematicDescription;
    }

    public AddressComponent getAddressDetail() {
        return addressDetail;
    }

    public List<PoiInfo> getPoiList() {
        return null;
    }
}
