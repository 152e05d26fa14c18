package com.dorridex.jiyunbang_business.order.domain;

import java.io.Serializable;

/**
 * A map point. Serializable because MapLatLonData carries it as an intent extra.
 */
public class LatLon implements Serializable {
    private double lat;
    private double lon;

    public LatLon(double lat, double lon) {
        this.lat = lat;
        this.lon = lon;
    }

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }
}
