/*
 * Drives the login flow against the test server: asking for and typing a code, routing each
 * account state to its next screen, registering a company, opening the user agreement, and logging
 * out. getCode fills the phone, waits for the countdown and types the code the server issued for
 * that phone. loginAs builds on it: it starts a fresh LoginActivity, clears old toasts, taps login
 * and returns once the server's answer shows. Tests then check MyApp's in-memory login, the copy
 * saved in UserInfoSharePreference, and which activity was started next.
 */
package com.dorridex.jiyunbang_business.person;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.dorridex.baselib.utils.UserInfoSharePreference;
import com.dorridex.jiyunbang_business.R;
import com.dorridex.jiyunbang_business.common.MainActivity;
import com.dorridex.jiyunbang_business.common.MyApp;
import com.dorridex.jiyunbang_business.home.HomeFragment;
import com.dorridex.jiyunbang_business.person.login.activity.AccountReviewActivity;
import com.dorridex.jiyunbang_business.person.login.activity.ImproveInfoActivity;
import com.dorridex.jiyunbang_business.person.login.activity.LoginActivity;
import com.dorridex.jiyunbang_business.person.login.activity.UserProtocolActivity;
import com.dorridex.jiyunbang_business.person.login.entity.UserInfo;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static android.app.Activity.RESULT_OK;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginJobsTest extends PersonScreens {

    /**
     * The raw user-info string the app saved; tests compare it with "" to show that a refused
     * login or a logout left nothing stored.
     */
    private static String stored() {
        return UserInfoSharePreference.getInstance(RuntimeEnvironment.getApplication()).getUserInfo();
    }

    /** Asks for a code, waits for the countdown, types the code. */
    private static void getCode(LoginActivity l, String phone) {
        type(l, R.id.et_mobile, phone);
        tap(l, R.id.btn_getCode);
        // The label turns into the countdown only after the code request is answered, and only
        // then does server.lastCode hold the code for this phone.
        waitUntil("code countdown", () -> text(l, R.id.btn_getCode).startsWith("重新获取("));
        // During the countdown the button must not take taps.
        assertFalse(l.findViewById(R.id.btn_getCode).isClickable());
        type(l, R.id.et_code, server.lastCode(phone));
    }

    private static LoginActivity loginAs(String phone) {
        LoginActivity l = start(LoginActivity.class);
        getCode(l, phone);
        // Clears the toasts getCode may have left, so the wait below only sees a toast caused by
        // this login.
        ShadowToast.reset();
        tap(l, R.id.btn_login);
        // Either outcome ends the wait: a refused login shows a toast, an accepted one starts the
        // next screen; callers check which one happened.
        waitUntil("login answered", () -> toast() != null || shadowOf(l).peekNextStartedActivity() != null);
        return l;
    }

    @Test
    public void guardedTabsAskForLoginAndTheApprovedAccountLogsIn() {
        // Not logged in yet, so 我的 and 订单 each start LoginActivity instead of switching tabs, and
        // the container keeps HomeFragment.
        MainActivity main = start(MainActivity.class);
        tap(main, "我的");
        next(main, LoginActivity.class);
        tap(main, "订单");
        LoginActivity l = follow(main, LoginActivity.class);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof HomeFragment);
        // Registered before logging in, so the event the app posts on success (code 100001) is
        // captured.
        Events ev = events();

        // Ten digits fail the phone rule before any request is sent; see
        // PersonRulesTest.phoneRule.
        type(l, R.id.et_mobile, "1380000000");
        tap(l, R.id.btn_getCode);
        assertEquals("手机号格式不正确", toast());
        getCode(l, PHONE);
        String code = text(l, R.id.et_code);
        type(l, R.id.et_code, "");
        tap(l, R.id.btn_login);
        assertEquals("验证码不能为空", toast());
        type(l, R.id.et_code, "12");
        tap(l, R.id.btn_login);
        assertEquals("请正确输入验证码", toast());
        // A four-digit code that differs from the real one: if the issued code is 0000 it types
        // 1111, otherwise 0000. It passes the local length check, so the server is asked and
        // answers 验证码错误.
        type(l, R.id.et_code, code.equals("0000") ? "1111" : "0000");
        tap(l, R.id.btn_login);
        waitForToast("验证码错误");
        assertFalse(MyApp.hasLogin());

        type(l, R.id.et_code, code);
        tap(l, R.id.btn_login);
        // Success closes the login screen; the user must then be in MyApp, in the saved copy and
        // on the event bus.
        waitUntil("login screen closed", l::isFinishing);
        assertEquals(USER_ID, MyApp.getUserInfo().userToken);
        assertEquals(USER_ID, new UserInfo(stored()).userToken);
        assertTrue(ev.codes.contains(100001));
        tap(main, "我的");
        assertTrue(shows(main, "余额：28860.00"));
        tap(main, "订单");
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("tag2").isVisible());
    }

    @Test
    public void eachAccountStateRoutesTheLogin() {
        // Each phone number is a server account in a different state; u1002 has no company, so
        // login forwards its token to ImproveInfoActivity.
        LoginActivity l = loginAs("13800000002");
        assertEquals("u1002", next(l, ImproveInfoActivity.class).getStringExtra("userToken"));

        assertTrue(shows(follow(loginAs("13800000003"), AccountReviewActivity.class), "资料已提交，正在审核中"));

        // The refused account shows the server's reason, and 修改资料 reopens the form with the same
        // token.
        AccountReviewActivity refused = follow(loginAs("13800000004"), AccountReviewActivity.class);
        assertTrue(shows(refused, "营业执照照片模糊,请重新上传"));
        tap(refused, "修改资料");
        assertEquals("u1004", follow(refused, ImproveInfoActivity.class).getIntent().getStringExtra("userToken"));

        // A disabled account (status 1, see PersonRulesTest) gets a toast, stays on the login
        // screen and has nothing saved.
        l = loginAs("13800000005");
        assertEquals("用户已被禁用", toast());
        assertFalse(l.isFinishing());
        assertFalse(MyApp.hasLogin());
        assertEquals("", stored());
    }

    @Test
    public void aNewUserRegistersTheCompany() throws Exception {
        // A new phone number leads to the company form, which checks name, contact and licence in
        // that order, with one toast for each.
        ImproveInfoActivity f = follow(loginAs("13900000009"), ImproveInfoActivity.class);
        tap(f, "提交审核");
        assertEquals("企业全称不能为空", toast());
        type(f, R.id.et_company_name, "绍兴柯桥布业有限公司");
        tap(f, "提交审核");
        assertEquals("企业联系人不能为空", toast());
        type(f, R.id.et_company_contact, "陈明");
        tap(f, "提交审核");
        assertEquals("请提供企业营业执照", toast());

        tap(f, R.id.layout_company_licence);
        // 相册 starts an ACTION_GET_CONTENT pick for a result; the test answers it with the file Uri
        // of a generated PNG.
        tapDialog("相册");
        Intent pick = shadowOf(f).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(f).receiveResult(pick, RESULT_OK, new Intent().setData(Uri.fromFile(image())));
        tap(f, "提交审核");
        waitUntil("form closed", f::isFinishing);
        assertTrue(shows(follow(f, AccountReviewActivity.class), "资料已提交，正在审核中"));

        // The server's record shows what the form sent: name, contact, company_status 0 and an
        // uploaded licence path.
        JsonObject c = server.company(server.user("13900000009").get("company_id").getAsString());
        assertEquals("绍兴柯桥布业有限公司", c.get("company_name").getAsString());
        assertEquals("陈明", c.get("linkman").getAsString());
        assertEquals(0, c.get("company_status").getAsInt());
        assertTrue(c.get("company_licence_img").getAsString().contains("/img/up"));
    }

    @Test
    public void theAgreementShowsFromLoginAndFromMine() {
        MainActivity main = start(MainActivity.class);
        tap(main, "我的");
        LoginActivity l = follow(main, LoginActivity.class);
        tap(l, "登录即表示同意《用户协议》");
        UserProtocolActivity p = follow(l, UserProtocolActivity.class);
        assertEquals("用户协议", text(p, R.id.tv_title));
        WebView web = p.findViewById(R.id.webView);
        // The agreement text comes through loadDataWithBaseURL only after the server answers, so
        // the test waits for it.
        waitUntil("agreement", () -> shadowOf(web).getLastLoadDataWithBaseURL().data.contains("集运帮用户协议"));

        main = mine(USER_ID);
        tap(main, "用户协议");
        next(main, UserProtocolActivity.class);
    }

    @Test
    public void logoutClearsTheUserAndReturnsHome() {
        // The controller is kept so MainActivity can be paused while a second account logs in.
        ActivityController<MainActivity> c = mineController(USER_ID);
        MainActivity main = c.get();
        tap(main, "退出登录");
        assertTrue(shows(dialog().getWindow().getDecorView(), "确定退出当前账号吗?"));
        // Confirming clears the user from memory and from storage, shows the fragment tagged tag1
        // and hides tag3, so 订单 asks for login again.
        tapDialog("确认");
        assertFalse(MyApp.hasLogin());
        assertNull(MyApp.getUserInfo());
        assertEquals("", stored());
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("tag1").isVisible());
        assertFalse(main.getSupportFragmentManager().findFragmentByTag("tag3").isVisible());
        tap(main, "订单");
        next(main, LoginActivity.class);

        tap(main, "我的");
        LoginActivity l = follow(main, LoginActivity.class);
        // MainActivity is paused while LoginActivity is in front and resumed afterwards; the
        // resumed 我的 tab must show the new user 李娜 and no longer 王建国.
        c.pause();
        getCode(l, "13800000006");
        tap(l, R.id.btn_login);
        waitUntil("login screen closed", l::isFinishing);
        c.resume();
        tap(main, "我的");
        assertTrue(shows(main, "李娜") && !shows(main, "王建国"));
    }
}
