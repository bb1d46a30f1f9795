// Stand-in for the Baidu location SDK (a device service, not rebuilt here): only the members this app calls.
package com.baidu.location;

/** A location fix; this stand-in knows only its city. */
public class BDLocation {

    private final String city;

    BDLocation(String city) {
        this.city = city;
    }

    public String getCity() {
        return city;
    }
}
