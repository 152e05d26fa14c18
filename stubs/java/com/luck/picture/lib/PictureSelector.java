// Stand-in for PictureSelector 2.x (com.luck.picture.lib); the served versions need AndroidX.
// It hands the choice to the system camera or image picker. Only what EditUserinfoActivity and
// ImproveInfoActivity call.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts a camera or gallery request for an activity and reads its answer.
 */
public class PictureSelector {

    /**
     * The file the last camera request writes to; null after a gallery request.
     */
    static String cameraPath;
    private static Context appContext;

    private final Activity activity;

    private PictureSelector(Activity activity) {
        this.activity = activity;
    }

    public static PictureSelector create(Activity activity) {
        appContext = activity.getApplicationContext();
        return new PictureSelector(activity);
    }

    public PictureSelectionModel openCamera(int mimeType) {
        return new PictureSelectionModel(activity, true);
    }

    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(activity, false);
    }

    /**
     * The chosen image: the camera's file, or the picked Uri as a file path (a content:// Uri is
     * copied into the cache folder first). Empty when there is nothing to read.
     */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<LocalMedia> result = new ArrayList<>();
        if (cameraPath != null) {
            result.add(new LocalMedia(cameraPath));
            return result;
        }
        Uri uri = data == null ? null : data.getData();
        if (uri == null) {
            return result;
        }
        if ("file".equals(uri.getScheme())) {
            result.add(new LocalMedia(uri.getPath()));
        } else if ("content".equals(uri.getScheme())) {
            File file = new File(appContext.getCacheDir(), "picked_" + System.currentTimeMillis() + ".jpg");
            try (InputStream in = appContext.getContentResolver().openInputStream(uri);
                 OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
                result.add(new LocalMedia(file.getAbsolutePath()));
            } catch (Exception e) {
                // An unreadable Uri gives no result.
            }
        }
        return result;
    }
}
