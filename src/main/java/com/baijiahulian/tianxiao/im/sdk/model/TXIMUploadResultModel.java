package com.baijiahulian.tianxiao.im.sdk.model;

/**
 * 聊天图片/文件上传结果
 */
public class TXIMUploadResultModel extends TXIMDataModel {
    public String url;
    public long storageId;
}
