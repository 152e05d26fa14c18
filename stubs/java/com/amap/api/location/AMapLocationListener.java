// Stand-in for AMap's location SDK (com.amap.api.location), which needs the device's position and
// the maker's location server. Only what SelectSiteActivity and SelectMapSiteActivity call.
package com.amap.api.location;

/**
 * Told the result of AMapLocationClient.startLocation, on the main thread.
 */
public interface AMapLocationListener {

    void onLocationChanged(AMapLocation location);
}
