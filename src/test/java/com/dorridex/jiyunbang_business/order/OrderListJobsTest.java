/*
 * Checks the orders tab list: counts in tab titles, page-by-page loading as the list scrolls, tabs
 * that load only when opened, pull-to-refresh, and paying or calling a driver from a row. Orders
 * are changed on the test server to see the list follow.
 */
package com.dorridex.jiyunbang_business.order;

import android.view.View;
import android.widget.ListView;

import com.dorridex.jiyunbang_business.R;
import com.dorridex.jiyunbang_business.common.MainActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class OrderListJobsTest extends OrderTest {

    @Test
    public void tabsLoadPagesLazilyAndRefresh() {
        MainActivity main = orders();
        // Tab titles carry counts; 全部 has none.
        waitUntil("counts", () -> shows(main, "全部") && shows(main, "已接单(2)")
                && shows(main, "运输中(2)") && shows(main, "待确认(1)"));
        ListView all = list(main, 0), taken = list(main, 1);
        // The first page gives a count of 11; the next page brings it to 13.
        waitUntil("page 1", () -> all.getCount() == 11 && row(all, "NB24060507") != null);
        View r = row(all, "NB24060507");
        assertEquals("待确认", text(r, R.id.tv_statusname));
        assertEquals("¥1140.0", text(r, R.id.tv_price));
        assertEquals("宁波港\n北仑一期码头", text(r, R.id.tv_startAddress));
        assertEquals("柯桥区", text(r, R.id.tv_endAddress));
        assertEquals("装箱时间\n2025-06-13 08:00:00", text(r, R.id.tv_startTime));
        assertEquals("截关时间\n2025-06-14 17:00:00", text(r, R.id.tv_endTime));
        assertEquals("确认费用", text(r, R.id.bt_01));
        // Before its tab is opened, the taken list counts 1; after opening it counts 3.
        assertEquals(1, taken.getCount());

        // Scrolling near the end loads page 2; reaching its end shows 没有更多了.
        all.setSelection(9);
        waitUntil("page 2", () -> all.getCount() == 13);
        all.setSelection(11);
        waitUntil("the end", () -> shows(page(main, 0), "没有更多了"));

        tap(main, "已接单(2)");
        waitUntil("taken", () -> taken.getCount() == 3 && row(taken, "NB24060396") != null);
        assertNull(row(taken, "NB24060433"));
        // Moving order 1010 to status 20 and pulling to refresh adds NB24060433 to the taken tab.
        server.setOrderStatus("1010", 20);
        pull(taken);
        waitUntil("refreshed", () -> taken.getCount() == 4 && row(taken, "NB24060433") != null);
    }

    @Test
    public void payFromListAndCallDriver() {
        // 1000.00 is below NB24060507's 1140 price but covers NB24060470, whose payment leaves
        // 100.00.
        server.company(COMPANY_ID).addProperty("total_amount", "1000.00");
        MainActivity main = orders();
        ListView all = list(main, 0);
        View page = page(main, 0);
        waitUntil("rows", () -> row(all, "NB24060470") != null);
        click(row(all, "NB24060507"), R.id.bt_01);
        assertTrue(shown(page, R.id.view_pay));
        assertEquals("钱包余额：¥1000.00", text(page, R.id.tv_balance));
        assertEquals("余额不足,请充值", text(page, R.id.bt_pay));
        assertFalse(page.findViewById(R.id.bt_pay).isEnabled());
        click(page, R.id.view_mask);
        assertFalse(shown(page, R.id.view_pay));

        click(row(all, "NB24060470"), R.id.bt_01);
        assertTrue(page.findViewById(R.id.bt_pay).isEnabled());
        // The pay button disables at once; once paid, the row shows 派单中 and both panel and mask
        // close.
        click(page, R.id.bt_pay);
        assertFalse(page.findViewById(R.id.bt_pay).isEnabled());
        waitUntil("paid", () -> "派单中".equals(text(row(all, "NB24060470"), R.id.tv_statusname)));
        assertEquals(10, server.orderStatus("1011"));
        assertEquals("100.00", server.balance(COMPANY_ID));
        assertFalse(shown(page, R.id.view_pay) || shown(page, R.id.view_mask));

        // Taken orders show a contact-driver button, which dials the driver.
        tab(main, 1);
        ListView taken = list(main, 1);
        waitUntil("taken", () -> row(taken, "NB24060396") != null);
        View driverRow = row(taken, "NB24060396");
        assertTrue(shown(driverRow, R.id.bt_contact_driver));
        click(driverRow, R.id.bt_contact_driver);
        assertEquals("13600000001", dialed(main));
    }
}
