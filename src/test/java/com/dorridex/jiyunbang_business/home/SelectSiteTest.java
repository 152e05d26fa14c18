/*
 * Tests SelectSiteActivity as the home page opens it for a result from a site field. position()
 * gives the device a GPS fix and a geocoded 杭州市, 浙江省. Without it, the screen falls back to 绍兴市.
 * open() and choose() share the main and request fields, so open() must run first in each test.
 * choose() hands the screen's result back to MainActivity, just as the home page would receive it.
 */
package com.dorridex.jiyunbang_business.home;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;

import com.amap.api.location.AMapLocationClient;
import com.dorridex.jiyunbang_business.AppTest;
import com.dorridex.jiyunbang_business.R;
import com.dorridex.jiyunbang_business.common.MainActivity;
import com.dorridex.jiyunbang_business.common.MyApp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.Collections;
import java.util.Locale;

import static com.dorridex.jiyunbang_business.home.HomeJobsTest.tapItem;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SelectSiteTest extends AppTest {

    /**
     * The home activity and the recorded request that opened the site screen. open() sets both and
     * choose() reads them.
     */
    private MainActivity main;
    private ShadowActivity.IntentForResult request;

    /**
     * Starts the site screen with the very intent the home page asked for, so its extras and its
     * result path match a real start.
     */
    private SelectSiteActivity open(int field) {
        main = start(MainActivity.class);
        tap(main, field);
        request = shadowOf(main).getNextStartedActivityForResult();
        return start(SelectSiteActivity.class, request.intent);
    }

    /** Taps the area and hands the screen's result back to the home page; returns the result. */
    private Intent choose(SelectSiteActivity site, String area) {
        tapItem(site.getWindow().getDecorView(), area);
        assertTrue(site.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(site).getResultCode());
        Intent result = shadowOf(site).getResultIntent();
        // The result is delivered against the original request intent, which is how Robolectric
        // matches it to the home page's request.
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, result);
        return result;
    }

    /**
     * Joins name, id, province and city with spaces, so a whole result can be compared as one
     * string, as in "余杭区 6 浙江省 杭州市".
     */
    private static String extras(Intent i) {
        return i.getStringExtra("name") + " " + i.getStringExtra("id") + " " + i.getStringExtra("province") + " " + i.getStringExtra("city");
    }

    /** Gives the device a position in 杭州市, 浙江省. */
    private static void position() {
        Context app = RuntimeEnvironment.getApplication();
        // Location permissions must be granted before the last known GPS fix and the geocoder
        // answer are set. The geocoder returns exactly one address, with admin area 浙江省 and
        // locality 杭州市.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(30.27);
        here.setLongitude(120.15);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        Address address = new Address(Locale.CHINA);
        address.setAdminArea("浙江省");
        address.setLocality("杭州市");
        shadowOf(AMapLocationClient.getGeocoder(app)).setFromLocation(Collections.singletonList(address));
    }

    @Test
    public void siteOfTheDevicePositionGoesIntoBothFieldsAndSurvivesTheSwap() {
        position();

        SelectSiteActivity site = open(R.id.et_port01);
        // With a fix, the list shows the districts of 杭州市 and none of 绍兴市.
        waitUntil("areas of 杭州市", () -> shows(site, "萧山区") && shows(site, "余杭区"));
        assertEquals("杭州市", text(site, R.id.tv_port));
        assertFalse(shows(site, "越城区"));
        assertEquals("余杭区 6 浙江省 杭州市", extras(choose(site, "余杭区")));
        // One pick from the first field must fill both site fields.
        assertEquals("余杭区", text(main, R.id.et_port01));
        assertEquals("余杭区", text(main, R.id.et_port02));

        // The swap icons hide one site row and show the other, carrying the typed text across in
        // both directions.
        type(main, R.id.et_port01, "萧山区");
        tap(main, R.id.iv_turn01);
        assertEquals(View.GONE, main.findViewById(R.id.rl_port01).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.rl_port02).getVisibility());
        assertEquals("萧山区", text(main, R.id.et_port02));
        tap(main, R.id.iv_turn02);
        assertEquals(View.VISIBLE, main.findViewById(R.id.rl_port01).getVisibility());
        assertEquals("萧山区", text(main, R.id.et_port01));
    }

    @Test
    public void leavingBeforeTheFixStopsLocating() {
        position();
        // The screen is destroyed before any posted work runs, so no location may end up stored on
        // MyApp.
        Robolectric.buildActivity(SelectSiteActivity.class).create().destroy();
        idle();
        assertNull(MyApp.getInstance().getaMapLocation());
    }

    @Test
    public void withoutPositionTheDefaultCityOrAPickedOneIsListed() {
        SelectSiteActivity site = open(R.id.et_port02);
        // Without a fix, the city label falls back to 绍兴市, and searching lists its four areas.
        assertEquals("绍兴市", text(site, R.id.tv_port));
        tap(site, R.id.bt_search);
        waitUntil("areas of 绍兴市", () -> shows(site, "越城区") && shows(site, "柯桥区") && shows(site, "上虞区") && shows(site, "诸暨市"));
        tap(site, R.id.tv_port);
        // Picker columns 1 and 0 select 上海市, which must replace the listed areas.
        pick("确定", 1, 0);
        assertEquals("上海市", text(site, R.id.tv_port));
        waitUntil("areas of 上海市", () -> shows(site, "松江区") && !shows(site, "越城区"));
        assertEquals("松江区 10 上海市 上海市", extras(choose(site, "松江区")));
        // Although opened from the second field, the pick appears in the first site field.
        assertEquals("松江区", text(main, R.id.et_port01));
    }
}
