// Stand-in for AMap's location SDK (com.amap.api.location), which needs the device's position and
// the maker's location server. Only what SelectSiteActivity calls.
package com.amap.api.location;

/**
 * Location options. The mode is accepted; the stand-in client locates the same way for every mode.
 */
public class AMapLocationClientOption {

    public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
        return this;
    }

    public enum AMapLocationMode {
        Hight_Accuracy
    }
}
