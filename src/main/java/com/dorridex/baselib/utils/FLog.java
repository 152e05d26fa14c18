/*
 * Logging helper whose public level methods have empty bodies, so calls such as FLog.e do nothing.
 * createLog formats a message from the method name and line number that getMethodName stores in
 * shared static fields.
 */
package com.dorridex.baselib.utils;

public class FLog {
    private static int lineNumber;
    private static String className;
    private static String methodName;

    public static void v(String message){
    }

    public static void d(String message){
    }

    private static String createLog(String log) {
        return String.format("[ %s : %s ] %s", methodName, lineNumber, log);
    }

    /**
     * Reads element 1 of the given stack trace, so the array needs at least two entries.
     */
    private static void getMethodName(StackTraceElement[] elements) {
        className = elements[1].getClassName();
        methodName = elements[1].getMethodName();
        lineNumber = elements[1].getLineNumber();
    }

    public static void i(String message){
    }

    public static void w(String message){
    }

    public static void e(String message){
    }
}
