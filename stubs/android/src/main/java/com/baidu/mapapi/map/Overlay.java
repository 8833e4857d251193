// Stand-in for the Baidu map SDK's Overlay (com.baidu.mapapi.map): an item added to a BaiduMap
// that can be removed from it again.
package com.baidu.mapapi.map;

public class Overlay {
    private final BaiduMap map;

    Overlay(BaiduMap map) {
        this.map = map;
    }

    public void remove() {
        map.overlays.remove(this);
    }
}
