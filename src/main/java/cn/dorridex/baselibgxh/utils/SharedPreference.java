package cn.dorridex.baselibgxh.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * String settings kept in one private preferences file.
 */
public class SharedPreference {

    private static final String FILE_NAME = "baselibgxh_sp";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * "" when the key was never saved.
     */
    public static String getString(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    /**
     * A null value removes the key.
     */
    public static void saveToSP(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }
}
