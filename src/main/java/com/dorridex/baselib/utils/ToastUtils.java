/*
 * Shows a new short toast on each call, unlike BaseActivity's reused toast.
 */
package com.dorridex.baselib.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    public static void shortToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
