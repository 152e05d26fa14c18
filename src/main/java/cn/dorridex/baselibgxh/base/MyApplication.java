/*
 * Sets up the application when the process starts: it stores itself in a static context field,
 * then initializes the crash handler, the global ImageLoader and the FutureApi singleton in that
 * order. FutureApi.init throws on a second call, so no other code may call it once onCreate has
 * run.
 */
package cn.dorridex.baselibgxh.base;

import android.app.Application;
import android.content.Context;

import cn.dorridex.baselibgxh.utils.ForceCloseHandler;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

public class MyApplication extends Application{

    public static Context applicationContext;

    @Override
    public void onCreate() {
        super.onCreate();
        // The static field stays null until this line runs, so any code that reads it before
        // onCreate gets null.
        applicationContext = this;
        //异常处理
        ForceCloseHandler.getInstance().init(applicationContext);
        initImageLoader(getApplicationContext());
        FutureApi.init(applicationContext);
    }

    public static void initImageLoader(Context context) {
        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(context);
        // NORM_PRIORITY - 2 is 5 - 2 = 3, so image work runs below normal priority and competes
        // less with the UI thread.
        config.threadPriority(Thread.NORM_PRIORITY - 2);
        config.denyCacheImageMultipleSizesInMemory();
        config.diskCacheFileNameGenerator(new Md5FileNameGenerator());
        config.diskCacheSize(1024 * 1024 * 1024); // 1 Gb
        config.memoryCacheExtraOptions(480, 800); // default = device screen
                                                  // dimensions
        config.threadPoolSize(3);
        config.denyCacheImageMultipleSizesInMemory();
        // Weak references let the garbage collector reclaim cached bitmaps once nothing else holds
        // them.
        config.memoryCache(new WeakMemoryCache());
        // LIFO loads the most recently requested image first, for example the rows just scrolled
        // into view.
        config.tasksProcessingOrder(QueueProcessingType.LIFO);

        // Initialize ImageLoader with configuration.
        ImageLoader.getInstance().init(config.build());
    }
}
