/*
 * Serializable pair of a current position (posnow) and a list of LatLon points, with plain
 * accessors; latlons is declared below them.
 */
package com.dorridex.jiyunbang_business.order.domain;

import java.io.Serializable;
import java.util.List;

public class MapLatLonData implements Serializable {
    private LatLon posnow;

    public LatLon getPosnow() {
        return posnow;
    }

    public void setPosnow(LatLon posnow) {
        this.posnow = posnow;
    }

    public List<LatLon> getLatlons() {
        return latlons;
    }

    public void setLatlons(List<LatLon> latlons) {
        this.latlons = latlons;
    }

    private List<LatLon> latlons;

}
