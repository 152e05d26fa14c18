/*
 * Drives the order form end to end against the test server. The areas covered are the start and
 * cutoff time pickers, the fixed-fee, message and driver screens, field checks before placing,
 * placing and paying, a balance too low to place, reordering from the orders tab, and the mapping
 * between box-type labels and server order types. Most tests open the form through the
 * OrderFormTest helpers and feed it each child screen's result with back(). They then read either
 * the form's views or the rows and balance the server recorded. day() keeps date expectations
 * relative to the current day.
 */
package com.dorridex.jiyunbang_business.home.order;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.NumberPicker;
import android.widget.TextView;

import cn.dorridex.baselibgxh.base.WebViewActivity;

import com.dorridex.jiyunbang_business.R;
import com.dorridex.jiyunbang_business.home.ConfirmOrderActivity;
import com.dorridex.jiyunbang_business.home.FixedFeeActivity;
import com.dorridex.jiyunbang_business.home.MyDriverActivity;
import com.dorridex.jiyunbang_business.home.SendMsgActivity;
import com.dorridex.jiyunbang_business.order.domain.OrderListData;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PlaceOrderJobsTest extends OrderFormTest {

    /** The date days from today in the given pattern. */
    static String day(int days, String pattern) {
        // Calendar rolls over month and year ends, so adding 3 days on the 30th of a 31-day month
        // gives the 2nd of the next month; day(0, ...) is today.
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DAY_OF_MONTH, days);
        return new SimpleDateFormat(pattern).format(cal.getTime());
    }

    @Test
    public void timesAndExtrasAreChosenInTheirScreens() {
        // Fixed fees need the take-box address first, so before takeBox this tap only shows a
        // toast.
        ConfirmOrderActivity c = form(R.id.rl_03);
        tap(c, "固定费用");
        assertEquals("请先选择拿箱单地址", toast());
        tap(c, R.id.rl_start_time);
        waitPicker();
        // The first NumberPicker of the dialog is the day column: 14 entries, today and tomorrow
        // as words, then month and day for each following day.
        String[] days = views(dialog().getWindow().getDecorView(), NumberPicker.class).get(0).getDisplayedValues();
        assertEquals(14, days.length);
        assertEquals("今天", days[0]);
        assertEquals("明天", days[1]);
        for (int i = 2; i < 14; i++) {
            assertEquals(day(i, "MM月dd日"), days[i]);
        }
        // These column choices give the day three days ahead at 09点30分; after 下一步 the same dialog
        // moves on to the cutoff time.
        pick("下一步", 3, 9, 3);
        assertEquals(day(3, "MM月dd日") + "09点30分", text(c, R.id.tv_start_time));
        assertTrue(shows(dialog().getWindow().getDecorView(), "请选择截关时间"));
        // Confirming the cutoff step without moving a column gives one day after the start at the
        // same clock time, i.e. day(4) at 09点30分.
        pick("确定");
        assertEquals(day(4, "MM月dd日") + "09点30分", text(c, R.id.tv_end_time));

        // takeBox sets the take-box address, which unlocks the fixed-fee screen.
        takeBox(c, "NB26121703");
        tap(c, "固定费用");
        FixedFeeActivity f = follow(c, FixedFeeActivity.class);
        // Both grids load from the server: three docks and four weights.
        waitUntil("docks and weights", () -> count(f, R.id.girdview_arrival_port) == 3
                && count(f, R.id.girdview_heavy_goods) == 4);
        // Dock position 1 and weight position 2 produce the form label 北仑二期码头 25吨.
        item(f, R.id.girdview_arrival_port, 1);
        item(f, R.id.girdview_heavy_goods, 2);
        tap(f, "确定");
        back(c, f);
        assertEquals("北仑二期码头 25吨", text(c, R.id.tv_extra_fee));
        // Reopening the fee screen restores the previous choice: confirming untouched grids
        // returns dock_id 2 and weight_id 3.
        tap(c, "固定费用");
        FixedFeeActivity again = follow(c, FixedFeeActivity.class);
        waitUntil("docks and weights", () -> count(again, R.id.girdview_heavy_goods) == 4
                && count(again, R.id.girdview_arrival_port) == 3);
        tap(again, "确定");
        assertEquals("2", shadowOf(again).getResultIntent().getStringExtra("dock_id"));
        assertEquals("3", shadowOf(again).getResultIntent().getStringExtra("weight_id"));

        tap(c, "给司机捎句话");
        SendMsgActivity s = follow(c, SendMsgActivity.class);
        waitUntil("recent messages and weights", () -> count(s, R.id.listview) == 3
                && count(s, R.id.girdview_heavy_goods) == 4);
        // An empty message is rejected with a toast.
        tap(s, "确定");
        assertEquals("请输入留言信息", toast());
        // A 61-character string still shows 60/60, so the field stops at 60 characters.
        type(s, R.id.et_msg, new String(new char[61]).replace('\0', '货'));
        assertEquals("60/60", text(s, R.id.tv_tip));
        // After clearing, a recent message plus a weight chip compose the text: 4 + 1 + 4 + 1 + 5
        // characters make the 15 in 15/60.
        type(s, R.id.et_msg, "");
        item(s, R.id.listview, 0);
        item(s, R.id.girdview_heavy_goods, 3);
        assertEquals("货物怕潮,注意防雨,货重28吨", text(s, R.id.et_msg));
        assertEquals("15/60", text(s, R.id.tv_tip));
        tap(s, "确定");
        back(c, s);
        assertEquals("货物怕潮,注意防雨,货重28吨", text(c, R.id.tv_take_msg));

        // The driver screen requires a selection; row 1 is 钱小明, whose name then shows on the form.
        tap(c, "司机优先");
        MyDriverActivity d = follow(c, MyDriverActivity.class);
        assertEquals("我的司机", text(d, R.id.title_name));
        waitUntil("drivers", () -> count(d, R.id.listview) == 3);
        tap(d, "确定");
        assertEquals("请选择一个司机", toast());
        item(d, R.id.listview, 1);
        tap(d, "确定");
        back(c, d);
        assertEquals("钱小明", text(c, R.id.tv_driver_first));
    }

    @Test
    public void orderIsCheckedPlacedAndPaidThenTheOrdersTabShowsIt() {
        // The orders tab is loaded first so that after placing, its reload can be seen when
        // MainActivity comes back.
        tap(home(), "订单");
        waitUntil("orders", () -> shows(main.get(), "提单号:NB24060507"));
        tap(main.get(), "首页");
        ConfirmOrderActivity c = form(R.id.rl_02);
        // MainActivity is paused and stopped while the form is in front; restart().resume() at the
        // end triggers the orders tab's reload.
        main.pause().stop();
        // Checks run in a fixed order: start time, cutoff time, take-box address, then packing
        // points, each failure showing its own toast.
        tap(c, "确认下单");
        assertEquals("请选择装箱时间", toast());
        tap(c, R.id.rl_start_time);
        waitPicker();
        // Cancelling at the cutoff step keeps the start time but leaves the cutoff empty, so the
        // next check fails on the cutoff.
        pick("下一步", 0, 2, 1);
        tapDialog("取消");
        tap(c, "确认下单");
        assertEquals("请选择截关时间", toast());
        tap(c, R.id.rl_end_time);
        // The cutoff picker opens directly here; these choices reach the server as tomorrow at
        // 20:50:00.
        pick("确定", 1, 20, 5);
        tap(c, "确认下单");
        assertEquals("请选择拿箱单地址", toast());
        takeBox(c, "NB26121704");
        tap(c, "确认下单");
        assertEquals("请选择装箱点地址", toast());
        // While any row of the form lacks a packing point, placing is still blocked, until row 0
        // is filled as well.
        tap(c, "＋添加装箱点");
        tap(c, "＋添加装箱点");
        packing(c, 1, "东门装卸区");
        click(row(c, R.id.listview, 1), R.id.iv_add);
        tap(c, "确认下单");
        assertEquals("请选择装箱点地址", toast());
        packing(c, 0, "东门装卸区");
        // A price appears only once packing points are set.
        waitUntil("price", () -> "¥950.00".equals(text(c, R.id.tv_price)));
        tap(c, "＋添加装箱点");
        tap(c, "＋添加装箱点");
        packing(c, 2, "3号仓库门口");
        // Placing and paying happen on one tap; the form finishes after both succeed.
        tap(c, "确认下单");
        waitUntil("placed and paid", c::isFinishing);
        // The server row for the bill number holds status 10, the chosen times in full date-time
        // form and two packing points.
        JsonObject o = server.rows("orders", "pick_no", "NB26121704").get(0);
        assertEquals("10", o.get("order_status").getAsString());
        assertEquals(day(0, "yyyy-MM-dd") + " 10:10:00", o.get("shipment_time").getAsString());
        assertEquals(day(1, "yyyy-MM-dd") + " 20:50:00", o.get("cutoff_time").getAsString());
        JsonArray points = o.getAsJsonArray("shipment_address");
        assertEquals(2, points.size());
        assertEquals("2", points.get(0).getAsJsonObject().get("shipment_address_id").getAsString());
        assertEquals("1", points.get(1).getAsJsonObject().get("shipment_address_id").getAsString());
        // The company balance after the 950.00 price is charged.
        assertEquals("27910.00", server.balance(COMPANY_ID));
        // Resuming MainActivity reloads the orders tab, which now lists the new bill as 派单中.
        main.restart().resume();
        waitUntil("orders tab reloaded", () -> shows(main.get(), "提单号:NB26121704"));
        assertTrue(shows(main.get(), "派单中"));
    }

    @Test
    public void priceAboveTheBalanceBlocksPlacingAndPriceDetailsShowTheServersPage() {
        // The saved balance is restored later; 900.00 is set so that the 1120.00 quote exceeds it.
        String balance = server.balance(COMPANY_ID);
        server.company(COMPANY_ID).addProperty("total_amount", "900.00");
        ConfirmOrderActivity c = form(R.id.rl_04);
        takeBox(c, "NB26121705");
        packing(c, 0, "3号仓库门口");
        waitUntil("price", () -> "¥1120.00".equals(text(c, R.id.tv_price)));
        // With the price above the balance, the place button reads as a top-up prompt and is
        // disabled.
        assertEquals("余额：¥900.00", text(c, R.id.tv_balance));
        TextView ok = c.findViewById(R.id.bt_ok);
        assertEquals("余额不足,请充值", ok.getText().toString());
        assertFalse(ok.isEnabled());
        server.company(COMPANY_ID).addProperty("total_amount", balance);
        // The title button opens the box-type picker; index 0 is 1×20GP(拼), whose 540.00 quote is
        // below 900.00, so placing is enabled again.
        tap(c, R.id.bt_title_right);
        waitPicker();
        pick("确定", 0);
        waitUntil("price of 1×20GP(拼)", () -> "¥540.00".equals(text(c, R.id.tv_price)));
        assertEquals("确认下单", ok.getText().toString());
        assertTrue(ok.isEnabled());
        tap(c, "价格明细");
        WebViewActivity w = follow(c, WebViewActivity.class);
        // Price details arrive as HTML passed to loadDataWithBaseURL, read here from the WebView
        // shadow.
        String html = shadowOf((WebView) w.findViewById(R.id.web_view)).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("<h3>价格明细</h3>"));
    }

    @Test
    public void reorderFillsTheFormFromTheOrderAndTheTitleSwitchesTheBoxType() {
        // Reordering bill NB24060174 copies its box type, times without year, take-box port, bill
        // number, message and both packing points, and requotes 1120.00.
        ConfirmOrderActivity c = reorder("NB24060174");
        assertEquals("1×40HQ", text(c, R.id.bt_title_right));
        assertEquals("06月04日08点00分", text(c, R.id.tv_start_time));
        assertEquals("06月05日17点00分", text(c, R.id.tv_end_time));
        assertEquals("宁波港", text(c, R.id.tv_take_box_address));
        assertEquals("提单号:NB24060174", text(c, R.id.tv_take_box_order));
        assertEquals("货物怕潮,注意防雨", text(c, R.id.tv_take_msg));
        assertEquals(2, count(c, R.id.listview));
        assertEquals("越城区", rowText(c, 0, R.id.tv_start_address));
        assertEquals("东门装卸区", rowText(c, 1, R.id.tv_end_address));
        assertEquals("¥1120.00", text(c, R.id.tv_price));
        // Index 1, 1×20GP, changes the title and requotes to 900.00.
        tap(c, R.id.bt_title_right);
        waitPicker();
        pick("确定", 1);
        assertEquals("1×20GP", text(c, R.id.bt_title_right));
        waitUntil("price of 1×20GP", () -> "¥900.00".equals(text(c, R.id.tv_price)));
    }

    @Test
    public void boxTypeLabelsAndServerOrderTypesMapBothWays() {
        // Parallel by picker index: title label, server order_type and the quote for this order's
        // route.
        String[] labels = {"1×20GP(拼)", "1×20GP", "1×40GP", "1×40HQ", "1×45HQ"};
        String[] types = {"small_carpool", "small_single", "big_cabinet", "tall_cabinet", "super_tall_cabinet"};
        String[] prices = {"¥540.00", "¥900.00", "¥1080.00", "¥1120.00", "¥1260.00"};
        login(USER_ID);
        // Order 1003 from the server becomes the reorder payload, passed as the data extra with
        // isAgain.
        OrderListData od = new Gson().fromJson(server.order("1003"), OrderListData.class);
        ConfirmOrderActivity c = start(ConfirmOrderActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                ConfirmOrderActivity.class).putExtra("isAgain", true).putExtra("data", od));
        for (int i = 0; i < 5; i++) {
            final int k = i;
            tap(c, R.id.bt_title_right);
            waitPicker();
            // Each picked type changes the price; a fresh form started with the matching
            // order_type must show the same label, so the mapping is checked both ways.
            pick("确定", k);
            waitUntil(labels[k], () -> prices[k].equals(text(c, R.id.tv_price)));
            od.setOrder_type(types[k]);
            Intent again = new Intent(c, ConfirmOrderActivity.class).putExtra("isAgain", true).putExtra("data", od);
            assertEquals(labels[k], text(start(ConfirmOrderActivity.class, again), R.id.bt_title_right));
        }
    }
}
