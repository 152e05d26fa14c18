// Stand-in for PictureSelector 2.x (com.luck.picture.lib); the served versions need AndroidX.
// Only what EditUserinfoActivity and ImproveInfoActivity call.
package com.luck.picture.lib.config;

/**
 * Media types to choose from. Only images are offered.
 */
public final class PictureMimeType {

    public static int ofImage() {
        return 1;
    }
}
