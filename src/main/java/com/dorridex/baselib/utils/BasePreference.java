package com.dorridex.baselib.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * String storage in the app's default SharedPreferences.
 */
public class BasePreference {
    private SharedPreferences preferences;

    protected BasePreference(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    protected void setString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    /**
     * Returns "" when the key was never set.
     */
    protected String getString(String key) {
        return preferences.getString(key, "");
    }
}
