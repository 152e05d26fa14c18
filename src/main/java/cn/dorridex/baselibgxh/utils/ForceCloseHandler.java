package cn.dorridex.baselibgxh.utils;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;

/**
 * Uncaught-exception handler: appends the crash to crash.log in the app's files dir, then hands
 * the exception on to the handler that was installed before, so the process still ends as usual.
 */
public class ForceCloseHandler implements Thread.UncaughtExceptionHandler {

    private static final String TAG = "ForceCloseHandler";

    private static final ForceCloseHandler INSTANCE = new ForceCloseHandler();

    private Context mContext;

    private Thread.UncaughtExceptionHandler mDefaultHandler;

    private ForceCloseHandler() {
    }

    public static ForceCloseHandler getInstance() {
        return INSTANCE;
    }

    /**
     * A second call only updates the context, so the handler never hands on to itself.
     */
    public void init(Context context) {
        mContext = context;
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        if (current != this) {
            mDefaultHandler = current;
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        Log.e(TAG, "crash in thread " + thread.getName(), ex);
        PrintWriter writer = null;
        try {
            writer = new PrintWriter(new FileWriter(new File(mContext.getFilesDir(), "crash.log"), true));
            writer.println("---- " + new Date() + " thread " + thread.getName());
            ex.printStackTrace(writer);
        } catch (IOException e) {
            Log.e(TAG, "cannot write crash.log", e);
        } finally {
            if (writer != null) {
                writer.close();
            }
        }
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }
}
