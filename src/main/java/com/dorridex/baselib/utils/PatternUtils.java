package com.dorridex.baselib.utils;

import android.text.TextUtils;
import android.widget.Toast;

public class PatternUtils {

    /**
     * True for 11 digits starting with 1. Otherwise shows the reason through the given toast and
     * returns false.
     */
    public static boolean mobilePattern(Toast toast, String mobile) {
        if (TextUtils.isEmpty(mobile)) {
            toast.setText("请输入手机号");
            toast.show();
            return false;
        }
        if (!mobile.matches("1\\d{10}")) {
            toast.setText("手机号格式不正确");
            toast.show();
            return false;
        }
        return true;
    }
}
