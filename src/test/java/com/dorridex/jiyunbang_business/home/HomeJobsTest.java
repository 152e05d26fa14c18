/*
 * Drives the home page inside MainActivity: the looping banner pager and its dots, the port picker
 * and its saved choice, the quick-price dialog, the five box shortcuts and the title-bar buttons.
 * The shortcuts, the price rows and the message button send a signed-out user to LoginActivity,
 * and after `login` the same tap goes on. The static helpers tapItem and pickPort are also used by
 * the other home and order tests.
 */
package com.dorridex.jiyunbang_business.home;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import cn.dorridex.baselibgxh.base.WebViewActivity;

import com.dorridex.jiyunbang_business.AppTest;
import com.dorridex.jiyunbang_business.R;
import com.dorridex.jiyunbang_business.common.MainActivity;
import com.dorridex.jiyunbang_business.common.MyApp;
import com.dorridex.jiyunbang_business.home.domain.Banner;
import com.dorridex.jiyunbang_business.person.activity.MessageActivity;
import com.dorridex.jiyunbang_business.person.login.activity.LoginActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeJobsTest extends AppTest {

    /** Taps the row of a ListView that shows the text. */
    static void tapItem(View root, String text) {
        // Takes the first view showing the text and climbs to the row that is a direct child of
        // the ListView. performItemClick and getPositionForView both need that row, not the inner
        // TextView.
        View v = texts(root, text).get(0);
        while (!(v.getParent() instanceof ListView)) {
            v = (View) v.getParent();
        }
        ListView list = (ListView) v.getParent();
        int pos = list.getPositionForView(v);
        list.performItemClick(v, pos, list.getItemIdAtPosition(pos));
        // Lets the work posted by the click run before the caller checks the result.
        idle();
    }

    /**
     * Opens the port picker from the first port field, waits for it and confirms the given row.
     * Row 0 is 宁波港 with port id "1", and row 1 is 上海港 with port id "2".
     */
    static void pickPort(MainActivity main, int row) {
        tap(main, R.id.tv_port01);
        waitPicker();
        pick("确定", row);
    }

    @Test
    public void bannersLoopOpenTheirLinkAndFollowTheRules() {
        MainActivity main = start(MainActivity.class);
        ViewPager pager = main.findViewById(R.id.vp_banners);
        ViewGroup dots = main.findViewById(R.id.dot_views);
        waitUntil("banners", () -> pager.getAdapter() != null);
        // A count of Integer.MAX_VALUE is how the pager loops. The real banner count shows in the
        // two dots instead.
        assertEquals(Integer.MAX_VALUE, pager.getAdapter().getCount());
        assertEquals(2, dots.getChildCount());
        // The auto-advance timer must move the pager from item 0 to item 1 by itself.
        waitUntil("timer", () -> pager.getCurrentItem() == 1);
        // With two banners, a page tagged "2" must still exist, so the pages go past the banner
        // count.
        assertNotNull("two banners doubled", pager.findViewWithTag("2"));
        assertEquals(R.drawable.dot_red_7, shadowOf(dots.getChildAt(1).getBackground()).getCreatedFromResId());
        shadowOf(main).clearNextStartedActivities();
        // Banner 0 has no link, so tapping it must start nothing. Banner 1 must open
        // WebViewActivity with its link in the "URI" extra.
        pager.findViewWithTag("0").performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
        pager.findViewWithTag("1").performClick();
        WebViewActivity web = follow(main, WebViewActivity.class);
        assertEquals("https://www.example.com/jiyunbang/notice.html", web.getIntent().getStringExtra("URI"));

        HomeFragment home = (HomeFragment) main.getSupportFragmentManager().findFragmentByTag("tag1");
        // A single banner gets an adapter count of exactly 1, so there is no looping. A null list
        // hides the pager entirely.
        home.setBanners(new Gson().fromJson("[{\"ad_img\":\"x\"}]", new TypeToken<List<Banner>>() {}.getType()));
        assertEquals(1, pager.getAdapter().getCount());
        home.setBanners(null);
        assertEquals(View.GONE, pager.getVisibility());
    }

    @Test
    public void portIsLoadedOnceAndKeptForTheNextStart() throws Exception {
        MainActivity main = start(MainActivity.class);
        // Picking row 1 must fill both port fields and store port id "2" on MyApp.
        pickPort(main, 1);
        assertEquals("上海港", text(main, R.id.tv_port01));
        assertEquals("上海港", text(main, R.id.tv_port02));
        assertEquals("2", MyApp.getInstance().getPort_id());
        // Tapping the second port field must show a new dialog instance instead of reopening the
        // first one.
        Dialog first = dialog();
        main.findViewById(R.id.tv_port02).performClick();
        assertTrue(dialog() != first && dialog().isShowing());
        // After a restart, a new MainActivity must show the port picked before it.
        restart();
        assertEquals("上海港", text(start(MainActivity.class), R.id.tv_port01));
    }

    @Test
    @Config(qualifiers = "h800dp")
    public void quickPriceOpensTheOrderWithThePickedBox() {
        MainActivity main = start(MainActivity.class);
        // The checks come in order: first the port, then the loading site. Each failure shows its
        // own toast.
        tap(main, R.id.bt_query);
        assertEquals("请选择装箱点", toast());
        pickPort(main, 0);
        tap(main, R.id.bt_query);
        assertEquals("请输入装箱地点", toast());
        // The site field starts a screen for a result. The test answers that request directly with
        // RESULT_OK (-1) and the area extras, so SelectSiteActivity never runs.
        tap(main, R.id.et_port01);
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, -1, new Intent()
                .putExtra("name", "越城区").putExtra("id", "1").putExtra("province", "浙江省").putExtra("city", "绍兴市"));
        tap(main, R.id.bt_query);
        // Prices arrive later, so the test polls until the latest dialog is
        // HomeFragment.PriceDialog before it reads the five box rows and their prices.
        waitUntil("prices", () -> ShadowDialog.getLatestDialog() instanceof HomeFragment.PriceDialog);
        View prices = dialog().getWindow().getDecorView();
        for (String s : new String[]{"小柜拼车", "小柜单放", "大柜", "高柜", "超高柜", " ¥ 1080.00", "现金价 ¥ 1030.00", " ¥ 1260.00"}) {
            assertTrue(s, shows(prices, s));
        }
        // A signed-out tap on a price row goes to LoginActivity. After login, the same tap on the
        // still-open dialog opens the order.
        tapItem(prices, "大柜");
        next(main, LoginActivity.class);
        login(USER_ID);
        tapItem(prices, "大柜");
        Intent order = next(main, ConfirmOrderActivity.class);
        // Worked case: row 大柜 gives boxSpec 1×40GP at 1080.00. Port row 0 gives id 1 and 宁波港. The
        // fed-back site gives 越城区, id 1, 浙江省 and 绍兴市.
        assertEquals("1×40GP 1 宁波港 越城区 1 浙江省 绍兴市 1080.00", String.join(" ", order.getStringExtra("boxSpec"),
                order.getStringExtra("portId"), order.getStringExtra("portName"), order.getStringExtra("siteName"),
                order.getStringExtra("siteId"), order.getStringExtra("province"), order.getStringExtra("city"),
                order.getStringExtra("price")));
        // Opening the order must also close the price dialog.
        assertFalse(dialog().isShowing());
    }

    @Test
    public void boxShortcutsOpenTheOrderOrLogin() {
        MainActivity main = start(MainActivity.class);
        // The first tap only proves the login gate. The loop then checks that rl_01 through rl_05
        // map, in that order, to the five box specs.
        tap(main, R.id.rl_01);
        next(main, LoginActivity.class);
        login(USER_ID);
        int[] ids = {R.id.rl_01, R.id.rl_02, R.id.rl_03, R.id.rl_04, R.id.rl_05};
        String[] specs = {"1×20GP(拼)", "1×20GP", "1×40GP", "1×40HQ", "1×45HQ"};
        for (int i = 0; i < ids.length; i++) {
            tap(main, ids[i]);
            assertEquals(specs[i], next(main, ConfirmOrderActivity.class).getStringExtra("boxSpec"));
        }
    }

    @Test
    public void titleBarCallsServiceAndOpensMessages() {
        MainActivity main = start(MainActivity.class);
        // The right title button is behind login and opens MessageActivity. The left one dials the
        // service phone, which is awaited first because it loads after start.
        tap(main, R.id.bt_title_right);
        next(main, LoginActivity.class);
        login(USER_ID);
        tap(main, R.id.bt_title_right);
        next(main, MessageActivity.class);
        waitUntil("service phone", () -> MainActivity.phone != null);
        tap(main, R.id.bt_title_left);
        assertEquals("0575-88886666", dialed(main));
    }
}
