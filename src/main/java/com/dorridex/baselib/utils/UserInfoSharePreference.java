/*
 * Lazily created singleton that stores one user info JSON string under a single key through
 * BasePreference's setString and getString.
 */
package com.dorridex.baselib.utils;

import android.content.Context;

public class UserInfoSharePreference extends BasePreference {
    private static UserInfoSharePreference preference;
    private String USER_INFO = "user_info";

    private UserInfoSharePreference(Context context) {
        super(context);
    }

    /**
     * Synchronized, so concurrent first calls build only one instance; it keeps the application
     * context rather than the caller's.
     */
    public static synchronized UserInfoSharePreference getInstance(Context context) {
        if (preference == null) {
            preference = new UserInfoSharePreference(context.getApplicationContext());
        }
        return preference;
    }


    public void setUserInfo(String json) {
        setString(USER_INFO, json);
    }

    public String getUserInfo() {
        return getString(USER_INFO);

    }
}
