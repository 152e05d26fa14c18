package cn.dorridex.baselibgxh.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;

import java.util.Locale;

/**
 * Small UI helpers.
 */
public class CommonUtils {

    /**
     * Opens the dialer with the number filled in; a null or empty number opens it empty. Nothing
     * is dialled without the user.
     */
    public static void readyCall(Context context, String phone) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + (phone == null ? "" : phone)));
        context.startActivity(intent);
    }

    /**
     * The drawable with its bounds set to its intrinsic size, ready for setCompoundDrawables.
     */
    public static Drawable GetDrawable(Context context, int resId) {
        Drawable drawable = ContextCompat.getDrawable(context, resId);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        return drawable;
    }

    /**
     * {width, height} of the screen in px.
     */
    public static int[] getScreenSize(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return new int[]{dm.widthPixels, dm.heightPixels};
    }

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * "¥" and two decimals, e.g. 1200.5f gives "¥1200.50".
     */
    public static String getPriceFormat(float price) {
        return "¥" + String.format(Locale.US, "%.2f", price);
    }
}
