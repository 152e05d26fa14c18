// Stand-in for AMap's search SDK (com.amap.api.services), which needs the maker's place-search
// server. Only what SelectMapSiteActivity calls.
package com.amap.api.services.help;

import com.amap.api.services.core.LatLonPoint;

/**
 * One input tip: a place from the places data file. Gson fills the fields by name.
 */
public class Tip {

    private String id;
    private String name;
    private String address;
    private String district;
    private String city;
    private double lat;
    private double lon;

    String getCity() {
        return city;
    }

    public String getPoiID() {
        return id;
    }

    public LatLonPoint getPoint() {
        return new LatLonPoint(lat, lon);
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getDistrict() {
        return district;
    }
}
