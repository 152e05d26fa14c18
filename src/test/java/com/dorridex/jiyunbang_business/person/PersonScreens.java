package com.dorridex.jiyunbang_business.person;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dorridex.baselib.entity.MessageEvent;
import com.dorridex.jiyunbang_business.AppTest;
import com.dorridex.jiyunbang_business.R;
import com.dorridex.jiyunbang_business.common.MainActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/** Helpers of the login and 我的 job tests. */
abstract class PersonScreens extends AppTest {

    /** The event codes posted while it is registered. */
    public static class Events {
        final List<Integer> codes = new ArrayList<>();

        @Subscribe
        public void on(MessageEvent e) {
            codes.add(e.getCode());
        }
    }

    static Events events() {
        Events e = new Events();
        EventBus.getDefault().register(e);
        return e;
    }

    /** Logged in as the user, MainActivity with its 我的 tab open (its controller, for pausing). */
    static ActivityController<MainActivity> mineController(String userId) {
        login(userId);
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        tap(c.get(), "我的");
        return c;
    }

    static MainActivity mine(String userId) {
        return mineController(userId).get();
    }

    /** The screen's list once it holds n rows. */
    static RecyclerView list(Activity a, int n) {
        RecyclerView rv = a.findViewById(R.id.recyclerView);
        waitUntil(n + " rows", () -> rv.getAdapter().getItemCount() == n);
        return rv;
    }

    /** Row i of the list as drawn on a screen tall enough for all rows. */
    static View row(RecyclerView rv, int i) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 20000);
        return rv.getLayoutManager().findViewByPosition(i);
    }

    static boolean rowShows(RecyclerView rv, int i, String... texts) {
        for (String t : texts) {
            if (!shows(row(rv, i), t)) {
                return false;
            }
        }
        return true;
    }

    /** Builds the activity another one started, keeping its controller for pause and resume. */
    static <T extends Activity> ActivityController<T> following(Activity from, Class<T> cls) {
        ActivityController<T> c = Robolectric.buildActivity(cls, next(from, cls)).setup();
        idle();
        return c;
    }

    /** A small PNG photo in the app's cache folder (or at the given path). */
    static File image(File f) throws Exception {
        BufferedImage img = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        img.setRGB(3, 3, 0xFF0000);
        f.getParentFile().mkdirs();
        ImageIO.write(img, "png", f);
        return f;
    }

    static File image() throws Exception {
        return image(new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png"));
    }
}
