/*
 * Photo entry parsed from JSON, with upload-state constants and a local file path for tracking an
 * upload. Only id, storageId (from orgStorageId) and url (from link) are read from the JSON. Every
 * other field keeps its Java default until a caller sets it.
 */
package com.baijiahulian.tianxiao.netschool.sdk.model;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import unnamed.JsonUtils;

/**
 * 图片模型
 */
public class TXNSPhotoModel extends TXNSDataModel {
    /**
     * Values for uploadStatus. The default of 0 matches none of them.
     */
    public static final int UPLOADING = 1;
    public static final int UPLOAD_FINISHED = 2;
    public static final int UPLOAD_FAIL = 3;
    public int uploadStatus;
    public String filePath;

    public long code; // code
    public String message; // 信息
    public long id;
    public long storageId;
    public String url;
    public int width;
    public int height;

    /**
     * {@link TXNSDataModel#modelWithJson(JsonElement)}
     */
    public static TXNSPhotoModel modelWithJson(JsonElement json) {
        TXNSPhotoModel model = new TXNSPhotoModel();
        if (isValidJson(json)) {
            JsonObject jsonObject = json.getAsJsonObject();
            model.id = JsonUtils.getLong(jsonObject, "id", 0L);
            model.storageId = JsonUtils.getLong(jsonObject, "orgStorageId", 0L);
            model.url = JsonUtils.getString(jsonObject, "link", "");
        }
        return model;
    }
}
