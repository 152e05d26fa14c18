package cn.dorridex.baselibgxh.utils;

/**
 * App-wide settings. Plain Java only: the server stand-in reads SERVER_URL on a plain JVM.
 */
public class Constant {

    /**
     * The one server-address setting (no trailing slash); override with -Dserver.url=...
     */
    public static final String SERVER_URL = System.getProperty("server.url", "http://127.0.0.1:8765");

    /**
     * Base of the Volley calls; a relative path such as "/Order/orderList" is appended to it.
     */
    public static final String URL_BASE = SERVER_URL + "/index.php?s=/Home";

    /**
     * Left title button mode of BaseActivity.initTitleBar: it closes the screen.
     */
    public static final int DEFAULT_LEFT_BACK = 0;
}
