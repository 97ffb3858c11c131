/*
 * Plain holder for an image's id, pixel size, remote url and local file path.
 */
package com.baijiahulian.tianxiao.person.sdk.model;

import com.baijiahulian.tianxiao.model.TXDataModel;

public class TXPImageModel extends TXDataModel {
    public long id;
    public int width, height;
    public String url;
    public String filePath;
}
