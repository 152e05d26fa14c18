// Stand-in for PictureSelector 2.x (com.luck.picture.lib); the served versions need AndroidX.
// Only what EditUserinfoActivity and ImproveInfoActivity call.
package com.luck.picture.lib.entity;

/**
 * A chosen image, given as a file path.
 */
public class LocalMedia {

    private final String path;

    public LocalMedia(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    /**
     * There is no cropper here, so no image has a cropped copy.
     */
    public boolean isCut() {
        return false;
    }

    public String getCutPath() {
        return null;
    }
}
