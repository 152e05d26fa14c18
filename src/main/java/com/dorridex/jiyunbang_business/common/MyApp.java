/*
 * Restores the logged-in user and the selected port at startup and keeps them, plus location and
 * order counts, as process-wide state. onCreate reads the stored user string and the two port
 * preference keys, then starts JPush. The static userId is always taken from userInfo.userToken,
 * and setUserInfo keeps it and the JPush alias in step. The port setters write to preferences as
 * well as memory, so the next onCreate restores them; location and order counts live in memory
 * only.
 */
package com.dorridex.jiyunbang_business.common;

import android.content.Context;
import android.support.multidex.MultiDex;
import android.text.TextUtils;

import cn.dorridex.baselibgxh.base.MyApplication;
import cn.dorridex.baselibgxh.utils.SharedPreference;
import cn.jpush.android.api.JPushInterface;

import com.amap.api.location.AMapLocation;
import com.dorridex.baselib.utils.UserInfoSharePreference;
import com.dorridex.jiyunbang_business.order.domain.OrderNumData;
import com.dorridex.jiyunbang_business.person.login.entity.UserInfo;

public class MyApp extends MyApplication {
    private static MyApp instance;
    private static UserInfo userInfo;
    private static String userId;
    private AMapLocation aMapLocation;
    private String port_name;
    private String port_id;
    private OrderNumData orderNumData;
    public boolean isCompleteInfo;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so static callers can reach the application; setUserInfo passes it to the
        // JPush alias calls, so it needs onCreate to have run.
        instance = this;
        // With no stored user string, userInfo and userId stay null: getUserIdOrEmpty then returns
        // "" and hasLogin returns false.
        if (!TextUtils.isEmpty(UserInfoSharePreference.getInstance(this).getUserInfo())) {
            userInfo = new UserInfo(UserInfoSharePreference.getInstance(this).getUserInfo());
            userId = userInfo.userToken;
        }
        // Read back under the same keys that setPort_id and setPort_name write.
        port_id = SharedPreference.getString(applicationContext, "port_id");
        port_name = SharedPreference.getString(applicationContext, "port_name");

        JPushInterface.init(this);
        JPushInterface.setDebugMode(true);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed in attachBaseContext, which runs before onCreate.
        MultiDex.install(this);
    }

    public static MyApp getInstance() {
        return instance;
    }

    /**
     * 获取用户id 并传入到接口中  用于未登陆时候也要传入到接口中
     */
    public static String getUserIdOrEmpty() {
        return userId == null ? "" : userId;
    }

    private static void setUserId(String userId) {
        MyApp.userId = userId;
    }


    /**
     * Logged in means a non-empty userId, so both null at startup and "" after setUserInfo(null)
     * count as logged out.
     */
    public static boolean hasLogin() {
        return !TextUtils.isEmpty(userId);
    }

    public static UserInfo getUserInfo() {
        return userInfo;
    }

    /**
     * A non-null user sets userId to its token and registers that token as the JPush alias with
     * sequence 0; null deletes the alias and sets userId to "".
     */
    public static void setUserInfo(UserInfo userInfo) {
        MyApp.userInfo = userInfo;
        if (userInfo != null) {
            userId = userInfo.userToken;
            JPushInterface.setAlias(instance, 0, userId);
        } else {
            JPushInterface.deleteAlias(instance, 0);
            userId = "";
        }

    }

    public AMapLocation getaMapLocation() {
        return aMapLocation;
    }

    public void setaMapLocation(AMapLocation aMapLocation) {
        this.aMapLocation = aMapLocation;
    }

    public String getPort_name() {
        return port_name;
    }

    public void setPort_name(String port_name) {
        // Saved before the field is updated so that the next onCreate restores the same value.
        SharedPreference.saveToSP(applicationContext, "port_name", port_name);
        this.port_name = port_name;
    }

    public String getPort_id() {
        return port_id;
    }

    public void setPort_id(String port_id) {
        SharedPreference.saveToSP(applicationContext, "port_id", port_id);
        this.port_id = port_id;
    }

    public OrderNumData getOrderNumData() {
        return orderNumData;
    }

    public void setOrderNumData(OrderNumData orderNumData) {
        this.orderNumData = orderNumData;
    }
}
