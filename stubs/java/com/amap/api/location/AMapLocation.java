// Stand-in for AMap's location SDK (com.amap.api.location), which needs the device's position and
// the maker's location server. Only what SelectSiteActivity, SelectMapSiteActivity and MyApp call.
package com.amap.api.location;

/**
 * A location result: error code 0 with the province and city of the position, or a non-zero
 * code when there was no position.
 */
public class AMapLocation {

    private final int errorCode;
    private final String province;
    private final String city;

    AMapLocation(int errorCode, String province, String city) {
        this.errorCode = errorCode;
        this.province = province;
        this.city = city;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }
}
