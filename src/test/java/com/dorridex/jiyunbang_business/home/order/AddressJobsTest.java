/*
 * Follows the address screens reached from the order form built by OrderFormTest, and checks both
 * the screens and the rows left in the `server` fixture. One flow picks, adds, edits and deletes
 * take-box addresses, then sets port and bill number. One finds a packing point by area and map
 * search, saves it and lets it set the price. One edits and deletes saved packing points from a
 * row's list. Each child screen is entered with follow and left with back.
 */
package com.dorridex.jiyunbang_business.home.order;

import android.content.Intent;

import com.dorridex.jiyunbang_business.R;
import com.dorridex.jiyunbang_business.home.ConfirmAddressActivity;
import com.dorridex.jiyunbang_business.home.ConfirmOrderActivity;
import com.dorridex.jiyunbang_business.home.EditAddressActivity;
import com.dorridex.jiyunbang_business.home.EditPackingAddressActivity;
import com.dorridex.jiyunbang_business.home.PerfectTakeBoxAddressActivity;
import com.dorridex.jiyunbang_business.home.SelectMapSiteActivity;
import com.dorridex.jiyunbang_business.home.SelectSiteActivity;
import com.google.gson.JsonObject;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class AddressJobsTest extends OrderFormTest {

    @Test
    public void takeBoxAddressIsPickedAddedEditedOrDeletedThenPortAndBillNumber() {
        // The form is opened from box shortcut rl_02, which HomeJobsTest maps to 1×20GP.
        ConfirmOrderActivity c = form(R.id.rl_02);
        tap(c, R.id.rl_take_box_address);
        PerfectTakeBoxAddressActivity p = follow(c, PerfectTakeBoxAddressActivity.class);
        ConfirmAddressActivity a = follow(p, ConfirmAddressActivity.class);
        // The fixture holds two saved box addresses.
        waitUntil("saved box addresses", () -> count(a, R.id.listview) == 2);
        tap(a, "新增地址");
        EditAddressActivity e = follow(a, EditAddressActivity.class);
        // Each step types its value into its field, then saves and expects that step's toast. Step
        // 0 types nothing, so fields[0] is never used. A 10-digit phone and a "+86" phone are both
        // refused.
        String[][] steps = {{"", "请填写拿箱单地址"}, {"镇海区招宝山路1号", "请填写联系人姓名"},
                {"周涛", "请填写联系人电话"}, {"1391234567", "请填写合理的手机号"}, {"+8613912345678", "请填写合理的手机号"}};
        int[] fields = {0, R.id.et_take_box_address, R.id.et_contact_name, R.id.et_contact_phone, R.id.et_contact_phone};
        for (int i = 0; i < steps.length; i++) {
            if (i > 0) type(e, fields[i], steps[i][0]);
            tap(e, "保存");
            assertEquals(steps[i][1], toast());
        }
        // A 12-digit phone with a leading zero is accepted, and the new address appears as row 0
        // of three.
        type(e, R.id.et_contact_phone, "013912345678");
        tap(e, "保存");
        waitUntil("added", e::isFinishing);
        back(a, e);
        waitUntil("list reloaded", () -> count(a, R.id.listview) == 3);
        assertEquals("镇海区招宝山路1号", rowText(a, 0, R.id.tv_address));

        click(row(a, R.id.listview, 0), R.id.bt_edit);
        EditAddressActivity e2 = follow(a, EditAddressActivity.class);
        assertEquals("013912345678", text(e2, R.id.et_contact_phone));
        type(e2, R.id.et_contact_name, "周涛涛");
        tap(e2, "保存");
        waitUntil("edited", e2::isFinishing);
        back(a, e2);
        // The name row shows the contact name with a trailing space.
        waitUntil("edit shown", () -> "周涛涛 ".equals(rowText(a, 0, R.id.tv_name)));
        // The server row is looked up by the new contact name, which proves the edit reached the
        // server and kept the phone.
        JsonObject added = server.rows("box_addresses", "box_linkman", "周涛涛").get(0);
        assertEquals("013912345678", added.get("box_linkman_phone").getAsString());

        // Row 2 is the saved address with id 1. It is deleted only after the 是否确认删除 dialog is
        // confirmed.
        click(row(a, R.id.listview, 2), R.id.bt_delete);
        assertTrue(shows(dialog().getWindow().getDecorView(), "是否确认删除"));
        tapDialog("确定");
        waitUntil("deleted", () -> count(a, R.id.listview) == 2);
        assertTrue(server.rows("box_addresses", "box_address_id", "1").isEmpty());

        // Choosing row 0 returns to the take-box screen with that contact filled in.
        item(a, R.id.listview, 0);
        back(p, a);
        assertEquals("周涛涛 ", text(p, R.id.et_contact_name));
        // The take-box screen checks the port before the bill number.
        tap(p, "确定");
        assertEquals("请选择港口", toast());
        tap(p, R.id.tv_port);
        waitPicker();
        pick("确定", 1);
        assertEquals("上海港", text(p, R.id.tv_port));
        tap(p, "确定");
        assertEquals("请输入提单号", toast());
        type(p, R.id.et_get_order_num, "SH26121701");
        tap(p, "确定");
        waitUntil("take-box saved", p::isFinishing);
        back(c, p);
        // The order shows the port, and the bill number prefixed with 提单号:.
        assertEquals("上海港", text(c, R.id.tv_take_box_address));
        assertEquals("提单号:SH26121701", text(c, R.id.tv_take_box_order));
        // The shortcut icon reopens the take-box screen with the saved port still set.
        tap(c, R.id.iv_often);
        assertEquals("上海港", text(follow(c, PerfectTakeBoxAddressActivity.class), R.id.tv_port));
    }

    @Test
    public void packingPointIsFoundOnTheMapSavedAndPutIntoTheRowThatDecidesThePrice() {
        // The form is opened from rl_01, and a take-box step is done before the packing rows are
        // touched.
        ConfirmOrderActivity c = form(R.id.rl_01);
        takeBox(c, "NB26121702");
        // The row's shortcut opens the packing editor, which itself moves on to the saved list.
        // The test closes that list to work in the editor.
        click(row(c, R.id.listview, 0), R.id.iv_often);
        EditPackingAddressActivity e = follow(c, EditPackingAddressActivity.class);
        ConfirmAddressActivity saved = follow(e, ConfirmAddressActivity.class);
        waitUntil("saved points", () -> count(saved, R.id.listview) > 0);
        saved.finish();
        back(e, saved);
        // The address field needs an area first. Saving with no area gives a different toast.
        tap(e, R.id.rl_address);
        assertEquals("请先选择装箱区域", toast());
        tap(e, "保存");
        assertEquals("请选择装箱区域", toast());
        tap(e, R.id.rl_area);
        SelectSiteActivity s = follow(e, SelectSiteActivity.class);
        tap(s, "查询");
        waitUntil("areas of 绍兴市", () -> count(s, R.id.list) == 4);
        // Row 1 of the four 绍兴市 areas is 柯桥区.
        item(s, R.id.list, 1);
        back(e, s);
        assertEquals("柯桥区", text(e, R.id.tv_sel_area));
        // No tap comes between leaving the area list and the map picker, so the editor opens the
        // map search next.
        SelectMapSiteActivity m = follow(e, SelectMapSiteActivity.class);
        waitUntil("places in 柯桥区", () -> count(m, R.id.list) == 4);
        tap(m, "搜索");
        assertEquals("请输入搜索内容", toast());
        type(m, R.id.search, "轻纺城");
        // Typing alone narrows the four places to one, without tapping 搜索.
        waitUntil("place found by typing", () -> count(m, R.id.list) == 1);
        item(m, R.id.list, 0);
        back(e, m);
        assertEquals("柯桥区中国轻纺城物流中心", text(e, R.id.tv_sel_address));
        type(e, R.id.et_detail_address, "2号门");
        tap(e, "保存");
        waitUntil("point saved", e::isFinishing);
        JsonObject stored = server.rows("ship_addresses", "address", "柯桥区中国轻纺城物流中心").get(0);
        // 柯桥区 is stored as loadarea_id 2, and the typed detail is stored as address_desc.
        assertEquals("2", stored.get("loadarea_id").getAsString());
        assertEquals("2号门", stored.get("address_desc").getAsString());
        back(c, e);
        // Row 0 takes the place as its start text and the detail as its end text, and the price
        // then becomes ¥570.00.
        assertEquals("柯桥区中国轻纺城物流中心", rowText(c, 0, R.id.tv_start_address));
        assertEquals("2号门", rowText(c, 0, R.id.tv_end_address));
        waitUntil("price of 柯桥区", () -> "¥570.00".equals(text(c, R.id.tv_price)));

        tap(c, "＋添加装箱点");
        packing(c, 1, "东门装卸区");
        assertEquals("中国轻纺城东市场", rowText(c, 1, R.id.tv_start_address));
        // Worked case: two rows, then iv_add on row 1 makes three. Tapping iv_add on row 1 again
        // drops the filled row back to two, leaving the blank row at index 1. The price stays
        // ¥570.00.
        click(row(c, R.id.listview, 1), R.id.iv_add);
        assertEquals(3, count(c, R.id.listview));
        click(row(c, R.id.listview, 1), R.id.iv_add);
        assertEquals(2, count(c, R.id.listview));
        assertEquals("", rowText(c, 1, R.id.tv_start_address));
        assertEquals("¥570.00", text(c, R.id.tv_price));

        // Without a city extra, the map search refuses with 请先选择城市.
        SelectMapSiteActivity noCity = start(SelectMapSiteActivity.class, new Intent(c, SelectMapSiteActivity.class)
                .putExtra("province", "浙江省").putExtra("area_name", "柯桥区"));
        tap(noCity, "搜索");
        assertEquals("请先选择城市", toast());
    }

    @Test
    public void savedPackingPointsAreEditedOrDeletedFromTheRowsList() {
        ConfirmOrderActivity c = form(R.id.rl_01);
        click(row(c, R.id.listview, 0), R.id.tv_address);
        ConfirmAddressActivity a = follow(c, ConfirmAddressActivity.class);
        waitUntil("saved points", () -> count(a, R.id.listview) > 0);
        int n = count(a, R.id.listview);
        // Rows are found by their address text, not by position. The row showing 66号2号厂房 is server
        // id 3.
        click(row(a, R.id.listview, at(a, R.id.listview, R.id.tv_address, "66号2号厂房")), R.id.bt_delete);
        tapDialog("确定");
        waitUntil("deleted", () -> count(a, R.id.listview) == n - 1);
        assertTrue(server.rows("ship_addresses", "shipment_address_id", "3").isEmpty());
        // The editor opens prefilled with the saved area and address.
        click(row(a, R.id.listview, at(a, R.id.listview, R.id.tv_address, "3号仓库门口")), R.id.bt_edit);
        EditPackingAddressActivity e = follow(a, EditPackingAddressActivity.class);
        assertEquals("越城区", text(e, R.id.tv_sel_area));
        assertEquals("解放北路88号", text(e, R.id.tv_sel_address));
        type(e, R.id.et_detail_address, "5号仓库");
        tap(e, "保存");
        waitUntil("edited", e::isFinishing);
        back(a, e);
        waitUntil("edit shown", () -> at(a, R.id.listview, R.id.tv_address, "5号仓库") >= 0);
        // Changing only the detail must keep the stored coordinates of id 1.
        JsonObject edited = server.rows("ship_addresses", "shipment_address_id", "1").get(0);
        assertEquals("5号仓库 30.0123 120.5821", edited.get("address_desc").getAsString() + " "
                + edited.get("lat").getAsString() + " " + edited.get("lon").getAsString());
        // Choosing the edited point fills order row 0 with its address and new detail.
        item(a, R.id.listview, at(a, R.id.listview, R.id.tv_address, "5号仓库"));
        back(c, a);
        assertEquals("解放北路88号", rowText(c, 0, R.id.tv_start_address));
        assertEquals("5号仓库", rowText(c, 0, R.id.tv_end_address));
    }
}
