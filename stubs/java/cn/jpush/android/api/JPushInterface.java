// Stand-in for JPush's client API (cn.jpush.android.api.JPushInterface). The push client is not
// served and needs the maker's push server; this keeps only the calls MyApp makes.
package cn.jpush.android.api;

import android.content.Context;

/**
 * Does no pushing: with no push server there is nothing to register with or to alias.
 */
public class JPushInterface {

    public static void init(Context context) {
    }

    public static void setDebugMode(boolean debug) {
    }

    public static void setAlias(Context context, int sequence, String alias) {
    }

    public static void deleteAlias(Context context, int sequence) {
    }
}
