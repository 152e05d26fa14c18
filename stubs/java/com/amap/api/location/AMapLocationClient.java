// Stand-in for AMap's location SDK (com.amap.api.location), which needs the device's position and
// the maker's location server. It uses Android's LocationManager (last known position) and
// Geocoder (province and city) instead. Only what SelectSiteActivity and SelectMapSiteActivity call.
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

/**
 * Locates once per startLocation and calls the listener on the main thread. stopLocation drops a
 * result that has not been delivered yet.
 */
public class AMapLocationClient {

    /**
     * AMap's code for a failed fix (no permission or no position).
     */
    private static final int ERROR_NO_POSITION = 12;
    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER,
            LocationManager.NETWORK_PROVIDER, LocationManager.PASSIVE_PROVIDER};

    private static Geocoder geocoder;
    private static Context geocoderContext;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private boolean started;

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
    }

    public void startLocation() {
        started = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (started && listener != null) {
                    listener.onLocationChanged(locate());
                }
            }
        });
    }

    public void stopLocation() {
        started = false;
    }

    /**
     * Stops locating and lets go of the listener.
     */
    public void onDestroy() {
        started = false;
        listener = null;
    }

    /**
     * The one Geocoder all clients of this application use (not in the real API), so a test can
     * give it addresses with shadowOf(AMapLocationClient.getGeocoder(context)).setFromLocation(..).
     */
    public static synchronized Geocoder getGeocoder(Context context) {
        Context app = context.getApplicationContext();
        if (geocoder == null || geocoderContext != app) {
            geocoder = new Geocoder(app);
            geocoderContext = app;
        }
        return geocoder;
    }

    /**
     * Takes the first last-known position of the GPS, network and passive providers and looks up
     * its province and city.
     */
    private AMapLocation locate() {
        Location position = null;
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            for (int i = 0; i < PROVIDERS.length && position == null && manager != null; i++) {
                position = manager.getLastKnownLocation(PROVIDERS[i]);
            }
        } catch (SecurityException | IllegalArgumentException e) {
            position = null;
        }
        if (position == null) {
            return new AMapLocation(ERROR_NO_POSITION, null, null);
        }
        String province = null;
        String city = null;
        try {
            List<Address> addresses = getGeocoder(context).getFromLocation(position.getLatitude(),
                    position.getLongitude(), 1);
            if (addresses != null && !addresses.isEmpty()) {
                province = addresses.get(0).getAdminArea();
                city = addresses.get(0).getLocality();
            }
        } catch (Exception e) {
            // No geocoder answer: the position is still reported, without province and city.
        }
        return new AMapLocation(0, province, city);
    }
}
