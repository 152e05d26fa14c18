/*
 * Checks how the app starts under Robolectric, using the AppTest helpers and its `server` fixture.
 * A signed-out start must show the three tabs with HomeFragment in front, run the application-wide
 * setup and load the service phone and order counts. A stored login must lead to a permission
 * request and refreshed balance, badge and tab counts. OrderNumData must turn bad count text into
 * zero.
 */
package com.dorridex.jiyunbang_business.common;

import android.Manifest;
import android.view.View;

import cn.dorridex.baselibgxh.utils.ForceCloseHandler;

import com.dorridex.baselib.utils.UserInfoSharePreference;
import com.dorridex.jiyunbang_business.AppTest;
import com.dorridex.jiyunbang_business.R;
import com.dorridex.jiyunbang_business.home.HomeFragment;
import com.dorridex.jiyunbang_business.order.domain.OrderNumData;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppTest {

    @Test
    public void appStartsWithTheHomeTabInFront() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApp);
        MainActivity main = start(MainActivity.class);
        assertTrue(shows(main, "首页") && shows(main, "订单") && shows(main, "我的"));
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof HomeFragment);
        // The service phone is a static field on MainActivity that is filled after start, so the
        // test polls for the exact number instead of reading it right away.
        waitUntil("service phone", () -> "0575-88886666".equals(MainActivity.phone));
        assertEquals(MyApp.getInstance(), RuntimeEnvironment.getApplication());
        assertTrue(ImageLoader.getInstance().isInited() && Thread.getDefaultUncaughtExceptionHandler() instanceof ForceCloseHandler);
        // The counts must have arrived before the badge is checked, so INVISIBLE here means the
        // counts left it hidden, not that they were still loading.
        waitUntil("order counts", () -> MyApp.getInstance().getOrderNumData() != null);
        assertEquals(View.INVISIBLE, main.findViewById(R.id.tv_order_num).getVisibility());
    }

    @Test
    public void storedUserStartsWithFreshBalanceBadgeAndCounts() throws Exception {
        login(USER_ID);
        server.company(COMPANY_ID).addProperty("total_amount", "100.00");
        // The balance is set on the server company only after login and before the restart, so the
        // new value can only reach the app through the fresh start.
        restart();
        assertTrue(MyApp.hasLogin());
        MainActivity main = start(MainActivity.class);
        // The start must ask once with request code 8 for at least CAMERA and CALL_PHONE.
        assertEquals(8, shadowOf(main).getLastRequestedPermission().requestCode);
        assertTrue(Arrays.asList(shadowOf(main).getLastRequestedPermission().requestedPermissions)
                .containsAll(Arrays.asList(Manifest.permission.CAMERA, Manifest.permission.CALL_PHONE)));
        View badge = main.findViewById(R.id.tv_order_num);
        waitUntil("badge", () -> badge.getVisibility() == View.VISIBLE && "6".equals(text(main, R.id.tv_order_num)));
        waitUntil("balance", () -> "100.00".equals(MyApp.getUserInfo().balance));
        // The refreshed balance must also be written back to the stored user info, not only kept
        // in memory.
        assertTrue(UserInfoSharePreference.getInstance(main).getUserInfo().contains("100.00"));
        tap(main, "订单");
        waitUntil("tab counts", () -> shows(main, "已接单(2)") && shows(main, "运输中(2)") && shows(main, "待确认(1)"));
        tap(main, "我的");
        assertTrue(shows(main, "余额：100.00"));
    }

    @Test
    public void orderCountsReadBadTextAsZero() {
        // Worked case: allotted "abc" and second_wait_pay "1.5" come back as raw text but count as
        // 0. The empty under_way and the missing wait_pay both read as "0". Only allotting "3"
        // yields a non-zero number.
        OrderNumData d = new Gson().fromJson(
                "{\"allotting\":\"3\",\"allotted\":\"abc\",\"under_way\":\"\",\"second_wait_pay\":\"1.5\"}", OrderNumData.class);
        assertEquals("abc|0|1.5|0", d.getAllotted() + "|" + d.getUnder_way() + "|" + d.getSecond_wait_pay() + "|" + d.getWait_pay());
        assertEquals("3 0 0 0 0", d.getAllottingNum() + " " + d.getAllottedNum() + " " + d.getUnder_wayNum()
                + " " + d.getSecond_wait_payNum() + " " + d.getWait_payNum());
    }
}
