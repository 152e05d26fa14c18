package com.dorridex.jiyunbang_business.order;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.dorridex.baselibgxh.adapter.PageVPAdapter;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.MapsInitializer;
import com.amap.api.maps2d.SupportMapFragment;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.Marker;
import com.dorridex.jiyunbang_business.AppTest;
import com.dorridex.jiyunbang_business.R;
import com.dorridex.jiyunbang_business.common.MainActivity;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** Helpers of the order tests: the 订单 tab's lists and rows, the detail screen, the map. */
abstract class OrderTest extends AppTest {

    /**
     * Frames advance the clock 300 ms, so the pull header and pager animations end in a few frames;
     * the map asks no host for tiles or its key.
     */
    @Before
    public void setUp() {
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(300));
        MapsInitializer.setNetworkEnable(false);
    }

    /** Logged in, MainActivity with the 订单 tab opened. */
    static MainActivity orders() {
        login(USER_ID);
        MainActivity main = start(MainActivity.class);
        tap(main, "订单");
        return main;
    }

    static View page(MainActivity main, int i) {
        ViewPager pager = main.findViewById(R.id.tag_page_viewpager);
        return ((PageVPAdapter) pager.getAdapter()).getItem(i).getView();
    }

    /** Taps the i-th tab of the 订单 tab's indicator. */
    static void tab(MainActivity main, int i) {
        child(main.findViewById(R.id.tab_page_indicator), 0, i).performClick();
        idle();
    }

    static ListView list(MainActivity main, int i) {
        return page(main, i).findViewById(R.id.listview);
    }

    /** The shown row of the bill number, or null. */
    static View row(ListView lv, String bill) {
        for (int i = 0; i < lv.getChildCount(); i++) {
            TextView t = lv.getChildAt(i).findViewById(R.id.tv_orderNum);
            if (t != null && t.getText().toString().equals("提单号:" + bill)) {
                return lv.getChildAt(i);
            }
        }
        return null;
    }

    static void openRow(ListView lv, String bill) {
        View r = row(lv, bill);
        lv.performItemClick(r, lv.getPositionForView(r), 0);
        idle();
    }

    /** Drags the list's pull-to-refresh frame down by 300 px and lets go. */
    static void pull(ListView lv) {
        View ptr = (View) lv.getParent();
        long t = SystemClock.uptimeMillis();
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 50, 0));
        for (int i = 1; i <= 15; i++) {
            ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, 50 + i * 20, 0));
        }
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 350, 0));
        idle();
    }

    /** OrderDetailActivity with the extras a list row sends, its data shown. */
    static OrderDetailActivity detail(String id, int status, String name) {
        OrderDetailActivity d = start(OrderDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                OrderDetailActivity.class).putExtra("id", id).putExtra("status", status).putExtra("statusname", name));
        waitUntil("order " + id, () -> text(d, R.id.tv_order_num).length() > 0);
        return d;
    }

    static boolean shown(View root, int id) {
        return root.findViewById(id).getVisibility() == View.VISIBLE;
    }

    static boolean shown(Activity a, int id) {
        return shown(a.getWindow().getDecorView(), id);
    }

    static AMap map(Activity a) {
        return ((SupportMapFragment) ((FragmentActivity) a).getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
    }

    /** The markers the map shows (it draws them once laid out). */
    static List<Marker> markers(Activity a) {
        waitUntil("map", () -> !map(a).getMapScreenMarkers().isEmpty());
        return map(a).getMapScreenMarkers();
    }

    static void assertCamera(AMap map, double lat, double lon, float zoom) {
        CameraPosition c = map.getCameraPosition();
        assertEquals(lat, c.target.latitude, 1e-4);
        assertEquals(lon, c.target.longitude, 1e-4);
        assertEquals(zoom, c.zoom, 0);
    }

    static View child(View group, int... path) {
        for (int i : path) {
            group = ((ViewGroup) group).getChildAt(i);
        }
        return group;
    }
}
