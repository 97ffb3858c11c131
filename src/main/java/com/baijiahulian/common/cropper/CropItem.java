package com.baijiahulian.common.cropper;

import java.io.Serializable;

/**
 * 裁剪结果：图片文件路径与宽高
 */
public class CropItem implements Serializable {
    private static final long serialVersionUID = 1L;

    public String file;
    public int width;
    public int height;

    public CropItem(String file, int width, int height) {
        this.file = file;
        this.width = width;
        this.height = height;
    }
}
