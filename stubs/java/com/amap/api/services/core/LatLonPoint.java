// Stand-in for AMap's search SDK (com.amap.api.services), which needs the maker's place-search
// server. Only what SelectMapSiteActivity calls.
package com.amap.api.services.core;

/**
 * A latitude/longitude pair.
 */
public class LatLonPoint {

    private final double latitude;
    private final double longitude;

    public LatLonPoint(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
