package com.dorridex.baselib.utils;

import android.content.Context;

import cn.dorridex.baselibgxh.utils.CommonUtils;

public class DensityUtil {

    /**
     * Converts dp to pixels, rounded to the nearest pixel (the same as CommonUtils.dip2px).
     */
    public static int dip2px(Context context, float dpValue) {
        return CommonUtils.dip2px(context, dpValue);
    }
}
