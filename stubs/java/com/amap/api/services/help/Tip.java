// Stand-in for AMap's search SDK (com.amap.api.services), which needs the maker's place-search
// server. Only what SelectMapSiteActivity calls.
package com.amap.api.services.help;

import com.amap.api.services.core.LatLonPoint;

/**
 * One input tip: a place or keyword from the places data file. Gson fills the fields by name.
 */
public class Tip {

    private String id;
    private String name;
    private String address;
    private String district;
    private String city;
    private Double lat;
    private Double lon;

    String getCity() {
        return city;
    }

    public String getPoiID() {
        return id;
    }

    /**
     * A keyword tip (a place without lat and lon in the file) has no point.
     */
    public LatLonPoint getPoint() {
        return lat == null || lon == null ? null : new LatLonPoint(lat, lon);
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
