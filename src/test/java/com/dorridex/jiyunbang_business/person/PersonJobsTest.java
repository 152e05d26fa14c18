/*
 * Drives the 我的 tab and the screens it opens against the test server: the account header, profile
 * editing, wallet, sub-accounts, drivers, messages and push. Most tests log in with mine or
 * mineController, tap into a screen, wait for its RecyclerView to reach an expected row count, and
 * then check the row texts and the server's records. Sub-account editing needs a fixed order of
 * steps. The list starts the editor for a result, and the test builds the editor from that intent.
 * After saving, the result goes back to the list, which is then paused and resumed.
 */
package com.dorridex.jiyunbang_business.person;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dorridex.baselib.utils.UserInfoSharePreference;
import com.dorridex.jiyunbang_business.R;
import com.dorridex.jiyunbang_business.common.MainActivity;
import com.dorridex.jiyunbang_business.common.MyApp;
import com.dorridex.jiyunbang_business.order.OrderDetailActivity;
import com.dorridex.jiyunbang_business.person.activity.DriverManageActivity;
import com.dorridex.jiyunbang_business.person.activity.EditUserinfoActivity;
import com.dorridex.jiyunbang_business.person.activity.MessageActivity;
import com.dorridex.jiyunbang_business.person.activity.SubAccountEditActivity;
import com.dorridex.jiyunbang_business.person.activity.SubAccountManageActivity;
import com.dorridex.jiyunbang_business.person.activity.SystemMessageActivity;
import com.dorridex.jiyunbang_business.person.activity.TransactionRecordActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

import q.rorbin.badgeview.QBadgeView;

import static android.app.Activity.RESULT_OK;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PersonJobsTest extends PersonScreens {

    /**
     * The platform's bank account text exactly as the 我的 tab should show it.
     */
    private static final String PTZH = "户名:集运帮供应链管理有限公司 开户行:中国工商银行绍兴越城支行 账号:1211 0100 0920 0123 456";

    @Test
    public void mineShowsTheAccountAndDialsTheService() {
        // The login copy of this user has balance 28860, so showing 30000 proves 我的 read the
        // balance from the server after login.
        server.company(COMPANY_ID).addProperty("total_amount", "30000.00");
        MainActivity main = mine(USER_ID);
        assertTrue(shows(main, "王建国") && shows(main, "绍兴越城纺织品进出口有限公司"));
        waitUntil("balance, service phone and account",
                () -> shows(main, "余额：30000.00") && shows(main, "0575-88886666") && shows(main, PTZH));
        tap(main, "平台客服");
        // 平台客服 dials the phone number the screen fetched from the server.
        assertEquals("0575-88886666", dialed(main));
    }

    @Test
    public void answersReachingMineAfterTheAppClosedAreDropped() {
        login(USER_ID);
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        // Selects tab index 2 directly and runs the pending transaction now, so the 我的 fragment
        // has sent its requests before the activity dies.
        c.get().onSelected(2, 0);
        c.get().getSupportFragmentManager().executePendingTransactions();
        // The activity is destroyed while those requests are in flight; the wait gives their
        // answers a second to arrive, and the test passes only if delivering them throws nothing.
        c.pause().stop().destroy();
        long end = System.currentTimeMillis() + 1000;
        waitUntil("the service phone and account answers", () -> System.currentTimeMillis() > end);
    }

    @Test
    public void editProfileSavesAndMineShowsIt() throws Exception {
        // u1006 is 李娜; the controller pauses MainActivity while the editor is in front and resumes
        // it at the end.
        ActivityController<MainActivity> c = mineController("u1006");
        MainActivity main = c.get();
        Events ev = events();
        tap(main, "李娜");
        EditUserinfoActivity e = follow(main, EditUserinfoActivity.class);
        c.pause();
        // A name made only of a space is rejected, and saving an unchanged name only gets 无修改.
        type(e, R.id.et_name, " ");
        tap(e, "保存");
        assertEquals("姓名不能为空", toast());
        type(e, R.id.et_name, "李娜");
        tap(e, "保存");
        assertEquals("无修改", toast());

        // 拍照 starts ACTION_IMAGE_CAPTURE with an EXTRA_OUTPUT Uri; the test writes a PNG at that
        // path, as a camera would, and returns RESULT_OK with no data.
        tap(e, R.id.layout_icon);
        tapDialog("拍照");
        Intent camera = shadowOf(e).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        image(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        shadowOf(e).receiveResult(camera, RESULT_OK, null);
        type(e, R.id.et_name, "李娜娜");
        tap(e, "保存");
        waitUntil("saved and closed", e::isFinishing);

        // One save must reach the server user (name and uploaded head image), MyApp, the saved
        // copy and the event bus.
        JsonObject u = server.user("u1006");
        assertEquals("李娜娜", u.get("user_name").getAsString());
        assertTrue(u.get("head_img").getAsString().contains("/img/up"));
        assertEquals("李娜娜", MyApp.getUserInfo().nickname);
        assertTrue(UserInfoSharePreference.getInstance(e).getUserInfo().contains("李娜娜"));
        assertTrue(ev.codes.contains(100001));
        c.resume();
        assertTrue(shows(main, "李娜娜"));
    }

    @Test
    public void walletListsEachChangeWithItsTitle() {
        MainActivity main = mine(USER_ID);
        tap(main, "我的钱包(收支明细)");
        // A row's title follows its change_type (see
        // PersonRulesTest.walletTitlesFollowTheChangeType); amounts carry a sign and order rows
        // carry their bill number.
        RecyclerView rv = list(follow(main, TransactionRecordActivity.class), 15);
        assertTrue(rowShows(rv, 0, "运费", "2025-06-10 09:05:00", "-1120.00", "提单号:NB24060433"));
        assertTrue(rowShows(rv, 3, "充值", "+10000.00"));
        assertTrue(rowShows(rv, 6, "额外费用", "-360.00", "提单号:NB24060174"));
        assertTrue(rowShows(rv, 11, "退款", "+950.00", "提单号:NB24060137"));
    }

    /**
     * The editor is built from the exact intent the list started for a result, so it gets the
     * extras that choose between adding and editing.
     */
    private static SubAccountEditActivity editor(SubAccountManageActivity s) {
        return start(SubAccountEditActivity.class, shadowOf(s).peekNextStartedActivityForResult().intent);
    }

    /** Saves in the editor, then returns to the list with its result. */
    private static void save(ActivityController<SubAccountManageActivity> c, SubAccountEditActivity e,
                             String name, String phone) {
        type(e, R.id.et_name, name);
        type(e, R.id.et_phone, phone);
        tap(e, "保存");
        waitUntil("saved", e::isFinishing);
        assertEquals(RESULT_OK, shadowOf(e).getResultCode());
        // Hands RESULT_OK back to the list as the answer to the request it started; after pause
        // and resume, callers wait for the list to show the change.
        shadowOf(c.get()).receiveResult(shadowOf(c.get()).getNextStartedActivityForResult().intent, RESULT_OK, null);
        c.pause().resume();
    }

    @Test
    public void subAccountsAreAddedEditedAndDeleted() {
        MainActivity main = mine(USER_ID);
        tap(main, "子账号管理");
        ActivityController<SubAccountManageActivity> c = following(main, SubAccountManageActivity.class);
        SubAccountManageActivity s = c.get();
        RecyclerView rv = list(s, 2);
        // The list starts with two sub-accounts: 13800000006 and 张伟 (13800000007).
        assertTrue(rowShows(rv, 0, "13800000006") && rowShows(rv, 1, "张伟", "13800000007"));

        tap(s, "添加子账户");
        SubAccountEditActivity e = editor(s);
        assertEquals("添加子账户", text(e, R.id.tv_title));
        tap(e, "保存");
        assertEquals("姓名不能为空", toast());
        type(e, R.id.et_name, "陈静");
        type(e, R.id.et_phone, "1380000000");
        tap(e, "保存");
        assertEquals("手机号格式不正确", toast());
        // After the two rejected attempts, a valid save adds a third row.
        save(c, e, "陈静", "13800000008");
        waitUntil("added row", () -> rv.getAdapter().getItemCount() == 3 && rowShows(rv, 2, "陈静", "13800000008"));

        // Opened from a row's 编辑, the same editor shows 编辑子账户 with the name filled in.
        tap(row(rv, 2), "编辑");
        e = editor(s);
        assertEquals("编辑子账户", text(e, R.id.tv_title));
        assertEquals("陈静", text(e, R.id.et_name));
        save(c, e, "陈晶", "13800000009");
        waitUntil("edited row", () -> rowShows(rv, 2, "陈晶", "13800000009"));

        // Deleting row 1 (张伟, u1007) asks first; the server keeps the user with deleted set to 1
        // and the list drops to two rows.
        tap(row(rv, 1), "删除");
        assertTrue(shows(dialog().getWindow().getDecorView(), "确定删除吗?"));
        tapDialog("确定");
        waitUntil("row removed", () -> rv.getAdapter().getItemCount() == 2 && rowShows(rv, 1, "陈晶"));
        assertEquals(1, server.user("u1007").get("deleted").getAsInt());
    }

    @Test
    public void myDriversAreListed() {
        MainActivity main = mine(USER_ID);
        tap(main, "我的司机");
        RecyclerView rv = list(follow(main, DriverManageActivity.class), 3);
        assertTrue(rowShows(rv, 0, "赵大勇", "绍兴顺达车队", "浙D12345"));
        assertTrue(rowShows(rv, 2, "孙建华", "宁波远通车队", "浙B34567"));
    }

    @Test
    public void messagesShowTheUnreadCountAndOpenAnOrder() {
        MainActivity main = mine(USER_ID);
        tap(main, R.id.iv_message);
        MessageActivity m = follow(main, MessageActivity.class);
        // The hub shows 3 unread; opening 系统消息 hides the count, and the server has every message
        // of the user marked read.
        waitUntil("unread count", () -> shows(m, "3"));
        tap(m, "系统消息");
        assertEquals(View.GONE, m.findViewById(R.id.tv_count).getVisibility());
        SystemMessageActivity sm = follow(m, SystemMessageActivity.class);
        RecyclerView rv = list(sm, 5);
        assertTrue(rowShows(rv, 0, "端午节期间港区作业时间调整,请提前安排装箱。", "2025-06-12 09:00:00"));
        for (JsonObject msg : server.rows("messages", "user_id", USER_ID)) {
            assertEquals(1, msg.get("is_read").getAsInt());
        }
        // Clears earlier starts, so the null check shows that a plain notice opens nothing, while
        // the order message in row 2 opens OrderDetailActivity for order 1005.
        shadowOf(sm).clearNextStartedActivities();
        tap(row(rv, 0), "端午节期间港区作业时间调整,请提前安排装箱。");
        assertNull(shadowOf(sm).getNextStartedActivity());
        tap(row(rv, 2), "您的订单NB24060248已进港,额外费用待确认。");
        OrderDetailActivity o = follow(sm, OrderDetailActivity.class);
        assertEquals("1005", o.getIntent().getStringExtra("id"));
        waitUntil("order detail", () -> shows(o, "提单号:NB24060248"));
    }

    @Test
    public void pushPutsADotOnMessagesAndOpensTheApp() {
        MainActivity main = mine(USER_ID);
        // The first QBadgeView in the window is the dot on the message icon, hidden at the start.
        View badge = views(main.getWindow().getDecorView(), QBadgeView.class).get(0);
        assertEquals(View.GONE, badge.getVisibility());
        // A JPush NOTIFICATION_RECEIVED broadcast with the app's package as its category makes the
        // dot appear; opening messages hides it again.
        Intent push = new Intent("cn.jpush.android.intent.NOTIFICATION_RECEIVED")
                .addCategory(RuntimeEnvironment.getApplication().getPackageName())
                .putExtra("cn.jpush.android.ALERT", "您有新的消息");
        RuntimeEnvironment.getApplication().sendBroadcast(push);
        idle();
        assertEquals(View.VISIBLE, badge.getVisibility());
        tap(main, R.id.iv_message);
        assertEquals(View.GONE, badge.getVisibility());

        // The same broadcast as NOTIFICATION_OPENED starts MainActivity from the application
        // context, which Android allows only with FLAG_ACTIVITY_NEW_TASK.
        RuntimeEnvironment.getApplication().sendBroadcast(push.setAction("cn.jpush.android.intent.NOTIFICATION_OPENED"));
        idle();
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        assertTrue((open.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
