// Stand-in for the Baidu location SDK's BDAbstractLocationListener (com.baidu.location): receives
// LocationClient's fixes on the main looper.
package com.baidu.location;

public abstract class BDAbstractLocationListener {
    public abstract void onReceiveLocation(BDLocation location);
}
