package com.baijiahulian.tianxiao.base.network.model;

import java.io.File;

/**
 * One file to upload and the kind of media it holds.
 */
public class TXFileModel {

    public enum MediaType {
        IMAGE, AUDIO, MARKDOWN
    }

    public File file;
    public MediaType type;

    public TXFileModel(File file, MediaType type) {
        this.file = file;
        this.type = type;
    }
}
