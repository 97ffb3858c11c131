package com.baijiahulian.common.cropperv2.model;

import java.io.Serializable;

/**
 * A picked photo: its file path and its size in pixels.
 */
public class PhotoInfo implements Serializable {
    private final String photoPath;
    private final int width;
    private final int height;

    public PhotoInfo(String photoPath, int width, int height) {
        this.photoPath = photoPath;
        this.width = width;
        this.height = height;
    }

    public String getPhotoPath() {
        return photoPath;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
