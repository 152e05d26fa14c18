package com.dorridex.jiyunbang_business.common;

import com.dorridex.jiyunbang_business.AppTest;
import com.dorridex.jiyunbang_business.R;
import com.dorridex.jiyunbang_business.home.HomeFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class StartTest extends AppTest {

    @Test
    public void appStartsWithTheHomeTabInFront() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApp);
        MainActivity main = start(MainActivity.class);
        assertTrue(shows(main, "首页") && shows(main, "订单") && shows(main, "我的"));
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof HomeFragment);
        waitUntil("service phone", () -> "0575-88886666".equals(MainActivity.phone));
        assertEquals(MyApp.getInstance(), RuntimeEnvironment.getApplication());
    }
}
