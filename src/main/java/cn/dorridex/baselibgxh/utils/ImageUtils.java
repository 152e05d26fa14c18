package cn.dorridex.baselibgxh.utils;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * Universal-Image-Loader display options.
 */
public class ImageUtils {

    /**
     * Memory and disk cache, RGB_565 to keep thumbnails small.
     */
    public static DisplayImageOptions imgOptionsSmall = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();

    /**
     * Like imgOptionsSmall, showing defaultResId while loading, for an empty url and on failure.
     */
    public static DisplayImageOptions getImageOptions(int defaultResId) {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(defaultResId)
                .showImageForEmptyUri(defaultResId)
                .showImageOnFail(defaultResId)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }
}
