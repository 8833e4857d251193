// Stand-in for the Baidu location SDK's Poi (com.baidu.location): a place near a fix. The stand-in
// LocationClient has no place data, so a fix's POI list is null.
package com.baidu.location;

public class Poi {
    private final String name;

    Poi(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
