package com.baijiahulian.tianxiao.welive.sdk.model;

/**
 * 图片：存储 id、访问地址、本地文件与宽高（像素，未知时为 0）
 */
public class TXWLImageModel extends TXWLMediaModel {
    public int width;
    public int height;
}
