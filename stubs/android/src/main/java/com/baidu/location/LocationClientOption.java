// Stand-in for the Baidu location SDK's LocationClientOption (com.baidu.location): how often
// LocationClient reports (scanSpan in ms; below 1000 it reports once per start or request) and
// whether a fix carries its address (address, area code, city, district) and its description.
package com.baidu.location;

public class LocationClientOption {
    int scanSpan;
    boolean isNeedAddress;
    boolean isNeedLocationDescribe;

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void setIsNeedAddress(boolean isNeedAddress) {
        this.isNeedAddress = isNeedAddress;
    }

    public void setIsNeedLocationDescribe(boolean isNeedLocationDescribe) {
        this.isNeedLocationDescribe = isNeedLocationDescribe;
    }
}
