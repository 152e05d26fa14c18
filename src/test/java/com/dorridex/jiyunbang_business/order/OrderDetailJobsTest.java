/*
 * Tests the order detail screen on a phone-sized configuration, so the map camera and visible rows
 * match a phone. Details are opened from the orders list or with the detail helper by order id and
 * status. The tests then check each status's sections, the numbers taps dial, map markers and
 * camera, the fee screens, and payments and cancellations recorded on the test server. After
 * confirm or cancel, the detail's result is handed to MainActivity with receiveResult so the list
 * reloads.
 */
package com.dorridex.jiyunbang_business.order;

import android.app.Activity;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.dorridex.jiyunbang_business.R;
import com.dorridex.jiyunbang_business.common.MainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** On a phone-sized screen, so the map shows what a phone shows. */
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class OrderDetailJobsTest extends OrderTest {

    @Test
    public void detailShowsTheSectionsOfEachStatus() {
        // Row NB24060507 passes order id 1012; its 待确认 status shows the confirm-fee button and
        // neither the driver section nor the cancel tip.
        MainActivity main = orders();
        ListView all = list(main, 0);
        waitUntil("rows", () -> row(all, "NB24060507") != null);
        openRow(all, "NB24060507");
        OrderDetailActivity d = follow(main, OrderDetailActivity.class);
        assertEquals("1012", d.getIntent().getStringExtra("id"));
        waitUntil("detail", () -> shown(d, R.id.bt_ok));
        assertTrue(shows(d, "待确认") && shows(d, "确认费用") && shows(d, "提单号:NB24060507") && shows(d, "大柜 1×40GP"));
        assertTrue(shows(d, "暂无备注") && shows(d, "¥1140.00") && shows(d, "订单编号:JYB202506121012\n下单时间:2025-06-12 11:00:00"));
        assertFalse(shown(d, R.id.view_driver) || shown(d, R.id.tv_cancel_tip));

        // Status 10 adds the cancel tip and cancel action, still without a driver section; tv_call
        // dials a phone number.
        OrderDetailActivity d10 = detail("1010", 10, "派单中");
        assertTrue(shown(d10, R.id.tv_cancel_tip) && shows(d10, "取消订单") && !shown(d10, R.id.view_driver));
        tap(d10, R.id.tv_call);
        assertEquals("13957500001", dialed(d10));

        // From status 20 the driver name and masked plate show, while the confirm button, map and
        // box number stay hidden.
        OrderDetailActivity d20 = detail("1008", 20, "已接单");
        assertTrue(shows(d20, "司机:钱小明") && shows(d20, "浙**3456"));
        assertFalse(shown(d20, R.id.bt_ok) || shown(d20, R.id.view_map) || shows(d20, "箱号"));

        // Status 30 adds the map, the latest logistics line, box and seal numbers and a time.
        OrderDetailActivity d30 = detail("1006", 30, "运输中");
        assertTrue(shown(d30, R.id.view_map) && shows(d30, "装箱完成,运往宁波港"));
        assertTrue(shows(d30, "TGHU8800655") && shows(d30, "F556085") && shows(d30, "2025-06-06 14:00:00"));
        // The first marker is the current position, titled now; the camera is checked at that
        // centre with zoom 12.
        Marker car = markers(d30).get(0);
        assertEquals("now", car.getTitle());
        assertCamera(map(d30), 29.9766, 121.2135, 12);
        GridView photos = d30.findViewById(R.id.girdview_photos);
        assertEquals(2, photos.getCount());
        // Tapping the second photo opens a popup; tapping its image closes it.
        photos.performItemClick(photos.getChildAt(1), 1, 1);
        PopupWindow big = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(big.isShowing());
        big.getContentView().findViewById(R.id.image).performClick();
        assertFalse(big.isShowing());

        // Status 31 shows the entered dock and photos but hides the map, pay-now bar and fee row.
        OrderDetailActivity d31 = detail("1005", 31, "已进港(额外费用待确认)");
        assertTrue(shows(d31, "已进港:大榭码头") && shows(d31, "TGHU8800524") && shown(d31, R.id.rl_photos));
        assertFalse(shown(d31, R.id.view_map) || shown(d31, R.id.view_pay_now) || shown(d31, R.id.rl_fee));

        // Status 40 shows the pay-now bar with the extra fee, while 50 shows the fee row instead.
        OrderDetailActivity d40 = detail("1004", 40, "确认额外费用");
        assertTrue(shown(d40, R.id.view_pay_now) && shows(d40, "¥330.00") && !shown(d40, R.id.rl_fee));

        OrderDetailActivity d50 = detail("1001", 50, "已完成");
        assertTrue(shown(d50, R.id.rl_fee) && shows(d50, "¥280.00") && shows(d50, "轻拿轻放"));
        assertFalse(shown(d50, R.id.view_pay_now));
    }

    @Test
    public void confirmAndCancelFromDetailReloadTheList() {
        // Confirming then cancelling order 1011 must return the balance to this saved value.
        String balance = server.balance(COMPANY_ID);
        MainActivity main = orders();
        ListView all = list(main, 0);
        waitUntil("rows", () -> row(all, "NB24060470") != null);
        openRow(all, "NB24060470");
        // The list starts the detail for a result; starting it from the same intent lets its
        // result be fed back to MainActivity.
        IntentForResult sent = shadowOf(main).getNextStartedActivityForResult();
        OrderDetailActivity d = start(OrderDetailActivity.class, sent.intent);
        waitUntil("detail", () -> shows(d, "确认费用"));
        tap(d, "确认费用");
        waitUntil("paid", d::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(d).getResultCode());
        // Confirming pays: the status moves to 10 and the balance to 27960.00.
        assertEquals(10, server.orderStatus("1011"));
        assertEquals("27960.00", server.balance(COMPANY_ID));
        // RESULT_OK on the list's request makes the list reload and show the new status.
        shadowOf(main).receiveResult(sent.intent, Activity.RESULT_OK, null);
        waitUntil("reloaded", () -> "派单中".equals(text(row(all, "NB24060470"), R.id.tv_statusname)));

        openRow(all, "NB24060470");
        sent = shadowOf(main).getNextStartedActivityForResult();
        OrderDetailActivity d10 = start(OrderDetailActivity.class, sent.intent);
        waitUntil("detail", () -> shows(d10, "取消订单"));
        // Cancelling asks in a dialog; after 确定 the status is 60 and the charge is returned.
        tap(d10, "取消订单");
        assertTrue(shows(dialog().getWindow().getDecorView(), "确定取消该订单吗?"));
        tapDialog("确定");
        waitUntil("cancelled", d10::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(d10).getResultCode());
        assertEquals(60, server.orderStatus("1011"));
        assertEquals(balance, server.balance(COMPANY_ID));
        shadowOf(main).receiveResult(sent.intent, Activity.RESULT_OK, null);
        waitUntil("reloaded", () -> "已取消".equals(text(row(all, "NB24060470"), R.id.tv_statusname)));
    }

    @Test
    public void payExtraFeeOrShowTopUpPanel() {
        // Order 1007 is moved to status 40 and the balance to 100.00, below the 420 extra fee;
        // login runs again before the detail opens.
        server.setOrderStatus("1007", 40);
        server.company(COMPANY_ID).addProperty("total_amount", "100.00");
        login(USER_ID);
        OrderDetailActivity d = detail("1007", 40, "确认额外费用");
        tap(d, "立即支付");
        // The pay panel shows the fee and the balance; with too little money the pay button is
        // disabled.
        assertTrue(shown(d, R.id.view_pay) && shows(d, "¥420.0") && shows(d, "钱包余额：¥100.00"));
        assertEquals("余额不足,请充值", text(d, R.id.bt_pay));
        assertFalse(d.findViewById(R.id.bt_pay).isEnabled());
        // Tapping the mask closes the panel and leaves the order at status 40.
        tap(d, R.id.view_mask);
        assertFalse(shown(d, R.id.view_pay));
        assertEquals(40, server.orderStatus("1007"));

        // With 29280.00 the same button pays: status 50 and 29280.00 − 420.00 = 28860.00.
        server.company(COMPANY_ID).addProperty("total_amount", "29280.00");
        login(USER_ID);
        tap(d, "立即支付");
        waitUntil("paid", d::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(d).getResultCode());
        assertEquals(50, server.orderStatus("1007"));
        assertEquals("28860.00", server.balance(COMPANY_ID));
    }

    @Test
    public void logisticsMapFeesAndCalls() {
        // Status 30 on order 1003 gives the detail its logistics and map sections.
        server.setOrderStatus("1003", 30);
        login(USER_ID);
        start(MainActivity.class);
        // The 客服 call uses the static MainActivity.phone, which is filled only after MainActivity
        // loads it, so the test waits for it.
        waitUntil("service phone", () -> MainActivity.phone != null);
        OrderDetailActivity d = detail("1003", 30, "运输中");
        tap(d, "客服");
        assertEquals("0575-88886666", dialed(d));
        tap(d, R.id.iv_driver_phone);
        assertEquals("13600000002", dialed(d));
        // Two address rows, each with its own call button; the second row's button dials its
        // contact.
        ListView places = d.findViewById(R.id.listview_address);
        assertEquals(2, places.getChildCount());
        assertTrue(shows(places, "中国轻纺城东市场") && shows(places, "装箱地址  东门装卸区"));
        click(places.getChildAt(1), R.id.tv_call);
        assertEquals("13800000006", dialed(d));

        // The logistics screen lists four points, from the pickup to the dock entry.
        tap(d, "物流信息 ›");
        WuliuActivity w = follow(d, WuliuActivity.class);
        ListView points = w.findViewById(R.id.listview);
        assertEquals(4, points.getChildCount());
        assertEquals("已在宁波港堆场提箱", text(points.getChildAt(0), R.id.tv_content));
        assertEquals("已进港:北仑二期码头", text(points.getChildAt(3), R.id.tv_content));

        // Three markers: the first at a fixed point, and the second and third titled with arrival
        // estimates; the camera is checked at its centre with zoom 9.
        tap(d, "查看地图");
        LocationActivity l = follow(d, LocationActivity.class);
        List<Marker> m = markers(l);
        assertEquals(3, m.size());
        assertEquals(new LatLng(29.941, 121.845), m.get(0).getPosition());
        assertEquals("预计2小时1分钟后到达", m.get(1).getTitle());
        assertEquals(new LatLng(30.0875, 120.493), m.get(2).getPosition());
        assertEquals("预计2小时11分钟后到达", m.get(2).getTitle());
        assertCamera(map(l), 29.97665, 121.21355, 9);

        OrderDetailActivity d50 = detail("1001", 50, "已完成");
        // Fee details list each extra fee with its amount and the total, 150 + 50 + 80 = 280.
        tap(d50, "查看明细");
        ExtraFeeActivity f = follow(d50, ExtraFeeActivity.class);
        assertTrue(shows(f, "进港码头(北仑一期码头)") && shows(f, "+¥150.00") && shows(f, "货重(22吨)") && shows(f, "+¥50.00"));
        assertTrue(shows(f, "提箱费(宁波港联运堆场)") && shows(f, "+¥80.00") && shows(f, "¥280.00"));
        assertTrue(shows(f, "进港费150.00元,超重费50.00元,堆场费80.00元"));
        assertEquals(1, ((GridView) f.findViewById(R.id.girdview_photos)).getCount());
    }
}
