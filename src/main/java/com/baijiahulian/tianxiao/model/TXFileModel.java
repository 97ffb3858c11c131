package com.baijiahulian.tianxiao.model;

/**
 * A file on the device, by its path.
 */
public class TXFileModel extends TXDataModel {

    public String filePath;

    public TXFileModel(String filePath) {
        this.filePath = filePath;
    }
}
