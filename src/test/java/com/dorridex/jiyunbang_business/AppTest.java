package com.dorridex.jiyunbang_business;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import cn.dorridex.baselibgxh.base.FutureApi;
import cn.dorridex.baselibgxh.utils.Constant;

import com.dorridex.baselib.utils.UserInfoSharePreference;
import com.dorridex.jiyunbang_business.common.MainActivity;
import com.dorridex.jiyunbang_business.common.MyApp;
import com.dorridex.jiyunbang_business.person.login.entity.UserInfo;
import com.google.gson.JsonParser;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the job tests: the real MyApp from the manifest under Robolectric, against a fresh
 * server stand-in per test class, with the helpers a test needs to act as a user.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /** The approved company account of the seed and its company. */
    protected static final String PHONE = "13800000001";
    protected static final String USER_ID = "u1001";
    protected static final String COMPANY_ID = "1";

    protected static StubServer server;

    @BeforeClass
    public static void startServer() {
        server = StubServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Robolectric keeps static fields between the tests of a class: clear the app's singletons. */
    @After
    public void clearStatics() throws Exception {
        setStatic(FutureApi.class, "mApi", null);
        setStatic(MyApp.class, "userInfo", null);
        setStatic(MyApp.class, "userId", null);
        setStatic(UserInfoSharePreference.class, "preference", null);
        setStatic(EventBus.class, "defaultInstance", null);
        MainActivity.phone = null;
    }

    /** The next start of the process: MyApp.onCreate again over what the preferences hold. */
    protected static void restart() throws Exception {
        setStatic(FutureApi.class, "mApi", null);
        setStatic(MyApp.class, "userInfo", null);
        setStatic(MyApp.class, "userId", null);
        RuntimeEnvironment.getApplication().onCreate();
    }

    private static void setStatic(Class<?> c, String name, Object value) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    /** Stores the account as a finished login does (user in MyApp and in the preferences). */
    protected static void login(String userId) {
        String json = JsonParser.parseString(post("/Home/User/getUserInfo", "user_id=" + userId))
                .getAsJsonObject().get("data").toString();
        UserInfoSharePreference.getInstance(RuntimeEnvironment.getApplication()).setUserInfo(json);
        MyApp.setUserInfo(new UserInfo(json));
    }

    /** One call to the server stand-in, as the app's stacks send it; returns the body. */
    protected static String post(String path, String form) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(Constant.SERVER_URL + "/index.php?s=" + path).openConnection();
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.getBytes("UTF-8"));
            }
            try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
                return s.useDelimiter("\\A").next();
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    protected static <T extends Activity> T start(Class<T> cls) {
        return start(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
    }

    protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        idle();
        return activity;
    }

    /** The intent of the activity the screen started last, which must be of that class. */
    protected static Intent next(Activity from, Class<?> cls) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), next);
        if (!cls.getName().equals(next.getComponent().getClassName())) {
            fail("started " + next.getComponent().getClassName() + " instead of " + cls.getName());
        }
        return next;
    }

    /** Starts the activity another one asked for, with exactly the intent it sent. */
    protected static <T extends Activity> T follow(Activity from, Class<T> cls) {
        return start(cls, next(from, cls));
    }

    /** The number the screen opened the dialer with. */
    protected static String dialed(Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL + " tel", i.getAction() + " " + i.getScheme());
        return i.getData().getSchemeSpecificPart();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds (the server's answer arrived), for 10 s at most. */
    protected static void waitUntil(String what, Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (true) {
                idle();
                Boolean ok;
                try {
                    ok = condition.call();
                } catch (RuntimeException e) {
                    ok = false;
                }
                if (Boolean.TRUE.equals(ok)) {
                    return;
                }
                if (System.currentTimeMillis() > end) {
                    fail("timed out waiting for " + what);
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    protected static void waitForToast(final String text) {
        waitUntil("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The shown TextViews whose text is exactly the given one, in the tree under root. */
    protected static List<TextView> texts(View root, String text) {
        List<TextView> found = new ArrayList<>();
        collect(root, text, found);
        return found;
    }

    private static void collect(View v, String text, List<TextView> found) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            found.add((TextView) v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), text, found);
            }
        }
    }

    protected static boolean shows(View root, String text) {
        return !texts(root, text).isEmpty();
    }

    protected static boolean shows(Activity a, String text) {
        return shows(a.getWindow().getDecorView(), text);
    }

    /** Taps the shown text (or the clickable view holding it) as a person would. */
    protected static void tap(View root, String text) {
        List<TextView> found = texts(root, text);
        if (found.isEmpty()) {
            fail("no \"" + text + "\" shown");
        }
        View v = found.get(0);
        while (!v.isClickable() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
        idle();
    }

    protected static void tap(Activity a, String text) {
        tap(a.getWindow().getDecorView(), text);
    }

    protected static void tap(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    protected static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Taps the view with this id under root (a list row, a page). */
    protected static void click(View root, int id) {
        root.findViewById(id).performClick();
        idle();
    }

    protected static Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog shown", d);
        return d;
    }

    /** Taps a button of the latest dialog by its text. */
    protected static void tapDialog(String text) {
        tap(dialog().getWindow().getDecorView(), text);
    }

    /** Waits until the picker a tap asked for (after its data arrived) is shown. */
    protected static void waitPicker() {
        waitUntil("picker", () -> ShadowDialog.getLatestDialog().isShowing());
    }

    /** Turns the wheels of the latest picker to the given rows, top down, and submits it. */
    protected static void pick(String submit, int... rows) {
        View root = dialog().getWindow().getDecorView();
        List<NumberPicker> wheels = views(root, NumberPicker.class);
        for (int i = 0; i < rows.length; i++) {
            wheels.get(i).setValue(rows[i]);
        }
        tap(root, submit);
    }

    /** The views of that type in the tree under v, in tree order. */
    protected static <T extends View> List<T> views(View v, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(v)) {
            found.add(type.cast(v));
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                found.addAll(views(((ViewGroup) v).getChildAt(i), type));
            }
        }
        return found;
    }
}
