package com.dorridex.jiyunbang_business;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorridex.jiyunbang_business.common.MainActivity;

import org.junit.Test;

/**
 * Not a test: the README's start command. Starts the server stand-in, then the app (MyApp, then
 * MainActivity) under Robolectric, and prints what the first screen shows.
 */
public class StartApp extends AppTest {

    @Test
    public void start() {
        MainActivity main = start(MainActivity.class);
        waitUntil("the service phone", () -> MainActivity.phone != null);
        System.out.println("MainActivity is up (server stand-in at " + cn.dorridex.baselibgxh.utils.Constant.SERVER_URL + "). On screen:");
        print(main.getWindow().getDecorView());
    }

    private static void print(View v) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println("  " + ((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                print(((ViewGroup) v).getChildAt(i));
            }
        }
    }
}
