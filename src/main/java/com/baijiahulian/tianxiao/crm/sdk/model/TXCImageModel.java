package com.baijiahulian.tianxiao.crm.sdk.model;

import java.io.Serializable;

/**
 * One photo of a comment: its storage id and web address once uploaded, the local file while it
 * is picked, and the upload state.
 */
public class TXCImageModel implements Serializable {
    public long id;
    public String url;
    public String filePath;
    /**
     * 0 from the server, 1 picked and uploading, 2 uploaded, 3 upload failed.
     */
    public int uploadStatus;

    @Override
    public String toString() {
        return "TXCImageModel{id=" + id + ", url=" + url + ", filePath=" + filePath + ", uploadStatus=" + uploadStatus + "}";
    }
}
