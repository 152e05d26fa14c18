package com.dorridex.jiyunbang_business.home.order;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dorridex.jiyunbang_business.AppTest;
import com.dorridex.jiyunbang_business.R;
import com.dorridex.jiyunbang_business.common.MainActivity;
import com.dorridex.jiyunbang_business.home.ConfirmAddressActivity;
import com.dorridex.jiyunbang_business.home.ConfirmOrderActivity;
import com.dorridex.jiyunbang_business.home.PerfectTakeBoxAddressActivity;
import com.dorridex.jiyunbang_business.order.domain.OrderListData;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.robolectric.Shadows.shadowOf;

/** Helpers of the order-form tests: open the form, hand results back, tap list rows. */
public abstract class OrderFormTest extends AppTest {

    protected ActivityController<MainActivity> main;

    /** Logs in and starts the app. */
    protected MainActivity home() {
        login(USER_ID);
        main = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        return main.get();
    }

    /** Opens the form from a box shortcut of the home page (R.id.rl_01..rl_05). */
    protected ConfirmOrderActivity form(int shortcut) {
        if (main == null) home();
        tap(main.get(), shortcut);
        return follow(main.get(), ConfirmOrderActivity.class);
    }

    /** Taps 再次下单 on the order with bill number no in the 订单 tab's list (both pages loaded). */
    protected ConfirmOrderActivity reorder(String no) {
        MainActivity m = home();
        tap(m, "订单");
        ListView lv = m.findViewById(R.id.listview);
        waitUntil("orders", () -> lv.getCount() > 10 && lv.getChildCount() > 0);
        lv.setSelection(lv.getCount() - 2);
        waitUntil("page 2", () -> lv.getCount() > 11);
        int i = 0;
        while (!(lv.getItemAtPosition(i) instanceof OrderListData)
                || !no.equals(((OrderListData) lv.getItemAtPosition(i)).getPick_no())) i++;
        click(row(m, R.id.listview, i), R.id.bt_01);
        return follow(m, ConfirmOrderActivity.class);
    }

    /** The position of the row of list id whose view viewId shows text. */
    static int at(Activity a, int id, int viewId, String text) {
        int i = 0;
        while (!text.equals(text(row(a, id, i), viewId))) i++;
        return i;
    }

    /** Hands the closed screen's result back to the screen that started it. */
    static void back(Activity caller, Activity child) {
        shadowOf(caller).receiveResult(child.getIntent(), shadowOf(child).getResultCode(),
                shadowOf(child).getResultIntent());
        idle();
    }

    static AdapterView<?> list(Activity a, int id) {
        return a.findViewById(id);
    }

    static int count(Activity a, int id) {
        return list(a, id).getAdapter() == null ? 0 : list(a, id).getAdapter().getCount();
    }

    /** Row pos of the list as its adapter draws it. */
    static View row(Activity a, int id, int pos) {
        return list(a, id).getAdapter().getView(pos, null, list(a, id));
    }

    static void item(Activity a, int id, int pos) {
        list(a, id).performItemClick(row(a, id, pos), pos, pos);
        idle();
    }

    /** Takes saved box address 0, the first port and bill number no in the take-box screens. */
    static void takeBox(ConfirmOrderActivity c, String no) {
        tap(c, R.id.rl_take_box_address);
        PerfectTakeBoxAddressActivity p = follow(c, PerfectTakeBoxAddressActivity.class);
        ConfirmAddressActivity a = follow(p, ConfirmAddressActivity.class);
        waitUntil("box addresses", () -> count(a, R.id.listview) > 0);
        item(a, R.id.listview, 0);
        back(p, a);
        tap(p, R.id.tv_port);
        waitPicker();
        pick("确定", 0);
        type(p, R.id.et_get_order_num, no);
        tap(p, R.id.bt_ok);
        waitUntil("take-box saved", p::isFinishing);
        back(c, p);
    }

    /** Puts the saved packing point with detail address desc into row r of the form. */
    static void packing(ConfirmOrderActivity c, int r, String desc) {
        click(row(c, R.id.listview, r), R.id.tv_address);
        ConfirmAddressActivity a = follow(c, ConfirmAddressActivity.class);
        waitUntil("packing points", () -> count(a, R.id.listview) > 0);
        item(a, R.id.listview, at(a, R.id.listview, R.id.tv_address, desc));
        back(c, a);
    }

    static String rowText(Activity a, int r, int id) {
        return text(row(a, R.id.listview, r), id);
    }
}
