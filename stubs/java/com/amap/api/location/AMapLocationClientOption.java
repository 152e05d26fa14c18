// Stand-in for AMap's location SDK (com.amap.api.location), which needs the device's position and
// the maker's location server. Only what SelectSiteActivity calls.
package com.amap.api.location;

/**
 * Location options. The mode is kept but does not change how the stand-in client locates.
 */
public class AMapLocationClientOption {

    private AMapLocationMode locationMode = AMapLocationMode.Hight_Accuracy;

    public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
        locationMode = mode;
        return this;
    }

    public enum AMapLocationMode {
        Hight_Accuracy
    }
}
