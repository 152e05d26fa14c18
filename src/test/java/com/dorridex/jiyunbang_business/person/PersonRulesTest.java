/*
 * Checks, without screens, the parsing and validation rules the screens rely on. These are: how a
 * getUserInfo answer maps to UserInfo fields for each account state, and how LoginResponse treats
 * failures and unreadable bodies. They also cover the phone-number rule, HttpRequest's
 * network-failure path, wallet titles by change_type, and list responses with empty or missing
 * data. user() posts straight to the server and parses the reply with LoginResponse, so the fields
 * are read just as the app reads them.
 */
package com.dorridex.jiyunbang_business.person;

import android.widget.Toast;

import com.dorridex.baselib.entity.BaseResponse;
import com.dorridex.baselib.entity.DefaultResponse;
import com.dorridex.baselib.http.HttpRequest;
import com.dorridex.baselib.utils.PatternUtils;
import com.dorridex.jiyunbang_business.AppTest;
import com.dorridex.jiyunbang_business.person.entity.DriverResponse;
import com.dorridex.jiyunbang_business.person.entity.MoneyListBean;
import com.dorridex.jiyunbang_business.person.entity.MoneyListResponse;
import com.dorridex.jiyunbang_business.person.entity.SubAccountResponse;
import com.dorridex.jiyunbang_business.person.login.entity.UserInfo;
import com.dorridex.jiyunbang_business.person.login.entity.response.LoginResponse;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class PersonRulesTest extends AppTest {

    /** The user of the server's getUserInfo answer, as the app parses it. */
    private static UserInfo user(String userId) {
        LoginResponse r = new LoginResponse();
        // A raw post to the server; success 1 shows the server accepted it before any field is
        // checked.
        r.parseJson(post("/Home/User/getUserInfo", "user_id=" + userId));
        assertEquals(1, r.success);
        return r.userInfo;
    }

    @Test
    public void userInfoReadsEachAccountState() {
        UserInfo approved = user(USER_ID);
        assertFalse(approved.isFirst);
        assertEquals(1, approved.registerType);
        assertEquals(0, approved.status);
        assertEquals(USER_ID, approved.userToken);
        assertEquals("王建国", approved.nickname);
        assertEquals("绍兴越城纺织品进出口有限公司", approved.company_name);
        // The float balance is compared with delta 0 because 28860 is exact in a float.
        assertEquals(28860f, approved.getBalance(), 0);

        UserInfo noCompany = user("u1002");
        assertTrue(noCompany.isFirst);
        assertEquals(0, noCompany.registerType);
        assertNull(noCompany.company_name);
        // isFirst is set when company_info is absent, an empty string, or the number 5.
        for (String info : new String[]{"", ",\"company_info\":\"\"", ",\"company_info\":5"}) {
            assertTrue(new UserInfo("{\"user_id\":\"u9\"" + info + "}").isFirst);
        }

        // The account under review has registerType 0, like the one with no company; only isFirst
        // tells the two apart.
        UserInfo review = user("u1003");
        assertFalse(review.isFirst);
        assertEquals(0, review.registerType);

        UserInfo refused = user("u1004");
        assertEquals(2, refused.registerType);
        assertEquals("营业执照照片模糊,请重新上传", refused.registerFailMsg);

        // Status 1 marks the disabled account that the login screen refuses.
        assertEquals(1, user("u1005").status);
    }

    @Test
    public void parseJsonKeepsTheFailureAndIgnoresBadText() {
        LoginResponse fail = new LoginResponse();
        fail.parseJson("{\"success\":0,\"msg\":\"验证码错误\",\"data\":{}}");
        assertEquals(0, fail.success);
        assertEquals("验证码错误", fail.msg);
        assertNull(fail.userInfo);

        // null, empty and HTML bodies must not throw; they leave the defaults: success 0, msg and
        // userInfo null.
        for (String bad : new String[]{null, "", "<html>502</html>"}) {
            LoginResponse r = new LoginResponse();
            r.parseJson(bad);
            assertEquals(0, r.success);
            assertNull(r.msg);
            assertNull(r.userInfo);
        }
    }

    @Test
    public void phoneRule() {
        // mobilePattern reports through the toast passed in, and toast() reads back the last text
        // shown; an empty number gets its own message.
        Toast toast = Toast.makeText(RuntimeEnvironment.getApplication(), "", Toast.LENGTH_SHORT);
        assertFalse(PatternUtils.mobilePattern(toast, ""));
        assertEquals("请输入手机号", toast());
        // Rejected in turn: 10 digits, 12 digits, a first digit other than 1, a letter, and a +86
        // prefix.
        for (String bad : new String[]{"1380000000", "138000000012", "23800000001", "1380000000a", "+8613800000"}) {
            assertFalse(bad, PatternUtils.mobilePattern(toast, bad));
            assertEquals("手机号格式不正确", toast());
        }
        assertTrue(PatternUtils.mobilePattern(toast, "19912345678"));
    }

    @Test
    public void withoutServerTheRequestFailsWithANetworkMessage() {
        // With the server stopped, the request cannot connect; finally restarts it for the tests
        // that follow, even if the wait fails.
        server.stop();
        String[] got = new String[2];
        try {
            new HttpRequest<DefaultResponse>()
                    .setPath("/Home/Public/kfdh")
                    .addSuccessListener(r -> got[0] = r.data)
                    .addFailListener(m -> got[1] = m)
                    .start(new DefaultResponse());
            waitUntil("failure", () -> got[1] != null);
        } finally {
            server = StubServer.start();
        }
        // Only the fail listener ran, and it got the network message.
        assertNull(got[0]);
        assertEquals("网络连接失败，请检查网络", got[1]);
    }

    @Test
    public void walletTitlesFollowTheChangeType() throws Exception {
        // The index is change_type: 1 运费, 2 额外费用, 5 充值, 6 退款; 0, 3, 4, 7 and a missing field give
        // no title.
        String[] titles = {null, "运费", "额外费用", null, null, "充值", "退款", null};
        for (int type = 0; type < titles.length; type++) {
            assertEquals(titles[type], new MoneyListBean(new JSONObject("{\"change_type\":" + type + "}")).title);
        }
        assertNull(new MoneyListBean(new JSONObject("{}")).title);
    }

    /** The list a fresh response of that class parses from the body. */
    private static List<?> data(Class<? extends BaseResponse> c, String json) throws Exception {
        // newInstance needs a public no-argument constructor, and the list is read by reflection
        // from a public field named data in each class tested.
        BaseResponse r = c.newInstance();
        r.parseJson(json);
        return (List<?>) c.getField("data").get(r);
    }

    @Test
    public void listResponsesParseEmptyAndMissingData() throws Exception {
        for (Class<? extends BaseResponse> c : new Class[]{DriverResponse.class, MoneyListResponse.class, SubAccountResponse.class}) {
            assertTrue(data(c, "{\"success\":1,\"msg\":\"成功\",\"data\":[]}").isEmpty());
            List<?> missing = data(c, "{\"success\":1,\"msg\":\"成功\"}");
            // A body without data may leave the list null or empty; the test accepts either.
            assertTrue(missing == null || missing.isEmpty());
        }
    }
}
