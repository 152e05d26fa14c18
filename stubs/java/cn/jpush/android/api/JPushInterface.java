// Stand-in for JPush's client API (cn.jpush.android.api.JPushInterface). The push client is not
// served and needs the maker's push server; this keeps only the calls MyApp makes and remembers
// the alias.
package cn.jpush.android.api;

import android.content.Context;

/**
 * Does no pushing: init and setDebugMode do nothing, setAlias and deleteAlias only remember the
 * current alias.
 */
public class JPushInterface {

    private static String alias;

    public static void init(Context context) {
    }

    public static void setDebugMode(boolean debug) {
    }

    public static void setAlias(Context context, int sequence, String alias) {
        JPushInterface.alias = alias;
    }

    public static void deleteAlias(Context context, int sequence) {
        alias = null;
    }

    /**
     * The alias last set, or null after deleteAlias (not in the real API; lets tests check it).
     */
    public static String getAlias() {
        return alias;
    }
}
