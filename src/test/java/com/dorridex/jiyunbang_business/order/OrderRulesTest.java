/*
 * Pins rules behind the order screens with small inputs: page counting and merging in
 * PageLoadUtil, each row status's name and buttons, how LocationActivity derives zoom, camera
 * centre and arrival title from distance, and which timeline lines WuliuActivity hides.
 */
package com.dorridex.jiyunbang_business.order;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import cn.dorridex.baselibgxh.utils.PageLoadUtil;

import com.amap.api.maps2d.model.Marker;
import com.dorridex.jiyunbang_business.R;
import com.dorridex.jiyunbang_business.common.MainActivity;
import com.dorridex.jiyunbang_business.home.ConfirmOrderActivity;
import com.dorridex.jiyunbang_business.order.domain.LatLon;
import com.dorridex.jiyunbang_business.order.domain.MapLatLonData;
import com.dorridex.jiyunbang_business.order.domain.WuliuData;
import com.dorridex.jiyunbang_business.order.domain.WuliuDatas;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class OrderRulesTest extends OrderTest {

    @Test
    public void pagesStartAtOneAppendAndEndOnAShortPage() {
        // Page size 10; updatePage(false) then updatePage(true) leaves page 1, so a refresh resets
        // the counter.
        PageLoadUtil p = new PageLoadUtil(10);
        List<Integer> shown = new ArrayList<>(Arrays.asList(1, 2, 3));
        List<Integer> full = Collections.nCopies(10, 7), shortPage = Arrays.asList(8, 9);
        p.updatePage(false);
        p.updatePage(true);
        assertEquals(1, p.getCurrentPage());
        // On page 1 handleDatas replaces the shown items: the three old ones are gone.
        p.handleDatas(shown, full);
        assertEquals(full, shown);
        assertTrue(p.judgeHasMoreData(full));
        // Loading more moves to page 2, where handleDatas appends; a null page adds nothing,
        // leaving 10 + 2 = 12.
        p.updatePage(false);
        assertEquals(2, p.getCurrentPage());
        p.handleDatas(shown, shortPage);
        p.handleDatas(shown, null);
        assertEquals(12, shown.size());
        assertEquals(Arrays.asList(8, 9), shown.subList(10, 12));
        // More data is expected only after a full page of 10; a short page or null ends paging.
        assertFalse(p.judgeHasMoreData(shortPage) || p.judgeHasMoreData(null));
    }

    /** bill number, status name, button, call-driver button shown */
    @Test
    @Config(qualifiers = "h4500dp")
    public void eachStatusHasItsNameAndButtons() {
        // Order 1003 goes to status 32; the h4500dp screen lets all 13 rows exist as children.
        server.setOrderStatus("1003", 32);
        MainActivity main = orders();
        ListView all = list(main, 0);
        waitUntil("all rows", () -> all.getChildCount() == 13);
        // Each entry: bill number, status name, bt_01 text, and + or - for the call-driver button,
        // shown only for 已接单, 运输中 and 确认额外费用.
        String[] rows = {"NB24060507 待确认 确认费用 -", "NB24060433 派单中 再次下单 -", "NB24060396 已接单 再次下单 +",
                "NB24060322 运输中 再次下单 +", "NB24060248 已进港(额外费用待确认) 再次下单 -",
                "NB24060174 已进港(额外费用待确认) 再次下单 -", "NB24060211 确认额外费用 再次下单 +",
                "NB24060100 已完成 再次下单 -", "NB24060137 已取消 再次下单 -"};
        for (String r : rows) {
            String[] e = r.split(" ");
            View v = row(all, e[0]);
            assertEquals(r, e[0] + " " + text(v, R.id.tv_statusname) + " " + text(v, R.id.bt_01) + " "
                    + (shown(v, R.id.bt_contact_driver) ? "+" : "-"));
        }
        // 再次下单 starts the form with isAgain true.
        click(row(all, "NB24060100"), R.id.bt_01);
        assertTrue(next(main, ConfirmOrderActivity.class).getBooleanExtra("isAgain", false));
    }

    /** Destinations north (or, the last, far south) of the driver at 30,120: zoom and camera centre by distance. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void mapZoomAndArrivalTitlesFollowTheDistance() {
        // Each case is destination latitude, zoom and camera latitude; the centre is the midpoint,
        // e.g. (30 + 30.0495) / 2 = 30.02475, except the far south case, which stays on the driver
        // at 30 with zoom 3.
        double[][] cases = {{30.0495, 13, 30.02475}, {30.544, 10, 30.272}, {31.3535, 9, 30.67675}, {-24, 3, 30}};
        // Arrival titles grow with distance, in minutes up to 60 and in hours and minutes beyond.
        String[] titles = {"预计5分钟后到达", "预计60分钟后到达", "预计2小时30分钟后到达", "预计100小时4分钟后到达"};
        for (int i = 0; i < cases.length; i++) {
            MapLatLonData data = new MapLatLonData();
            data.setPosnow(new LatLon(30, 120));
            data.setLatlons(new ArrayList<>(Collections.singletonList(new LatLon(cases[i][0], 120))));
            LocationActivity l = start(LocationActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                    LocationActivity.class).putExtra("lat", 30.0).putExtra("lon", 120.0).putExtra("mapLatLonData", data));
            List<Marker> m = markers(l);
            assertEquals(titles[i], m.get(1).getTitle());
            assertCamera(map(l), cases[i][2], 120, (float) cases[i][1]);
        }
    }

    /** Top and bottom line of each point: | shown, - hidden. */
    @Test
    public void timelineHidesTheOuterLines() {
        // Top then bottom line of each point: a single point hides both, and with more points only
        // the first top and the last bottom are hidden.
        String[] expected = {"-- ", "-| |- ", "-| || |- "};
        for (int n = 1; n <= 3; n++) {
            List<WuliuData> points = new ArrayList<>();
            for (int i = 0; i < n; i++) {
                WuliuData p = new WuliuData();
                p.setContent("点" + i);
                points.add(p);
            }
            // WuliuDatas wraps the points so they can travel as the data extra.
            WuliuActivity w = start(WuliuActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                    WuliuActivity.class).putExtra("data", new WuliuDatas(points)));
            ListView lv = w.findViewById(R.id.listview);
            StringBuilder lines = new StringBuilder();
            for (int i = 0; i < lv.getChildCount(); i++) {
                lines.append(shown(lv.getChildAt(i), R.id.divider_top) ? "|" : "-")
                        .append(shown(lv.getChildAt(i), R.id.divider_bottom) ? "|" : "-").append(' ');
            }
            assertEquals(expected[n - 1], lines.toString());
        }
    }
}
