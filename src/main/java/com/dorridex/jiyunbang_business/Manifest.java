/*
 * Holds the app's custom push-message permission name as a string constant.
 */
package com.dorridex.jiyunbang_business;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.dorridex.jiyunbang_business.permission.JPUSH_MESSAGE";
    }
}
