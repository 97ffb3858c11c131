package com.baijiahulian.tianxiao.base.gallery.model;

import java.io.File;

/**
 * One album of the device's pictures: its bucket id, name, cover picture and picture count. The
 * album of all pictures has no name.
 */
public class TXAlbumModel {

    public String bucketId;
    public String name;
    public File cover;
    public int count;

    public TXAlbumModel(String bucketId, String name, String coverPath, int count) {
        this.bucketId = bucketId;
        this.name = name;
        this.cover = coverPath == null ? null : new File(coverPath);
        this.count = count;
    }

    public String getName() {
        return name;
    }

    public String getCoverPath() {
        return cover == null ? null : cover.getPath();
    }
}
