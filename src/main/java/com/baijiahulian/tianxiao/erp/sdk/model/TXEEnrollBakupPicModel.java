/*
 * Holds one backup picture. JSON parsing fills only id, storageId, url and remark, while the local
 * path, upload status, result code and message, and size are left at Java defaults for the caller
 * to set during an upload.
 */
package com.baijiahulian.tianxiao.erp.sdk.model;

import com.baijiahulian.tianxiao.model.TXDataModel;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import unnamed.JsonUtils;

public class TXEEnrollBakupPicModel extends TXDataModel {

    /**
     * These are the values for uploadStatus, which starts at 0 and so matches none of the three
     * until it is set.
     */
    public static final int UPLOADING = 1;
    public static final int UPLOAD_FINISHED = 2;
    public static final int UPLOAD_FAILURE = 3;

    public String id;

    public String remark;
    public long storageId;
    public String url;
    public String filePath;
    public long code;
    public String message;
    public int uploadStatus;
    public int width;
    public int height;

    public static TXEEnrollBakupPicModel modelWithJson(JsonElement jsonElement) {
        TXEEnrollBakupPicModel model = new TXEEnrollBakupPicModel();
        if (isValidJson(jsonElement)) {
            JsonObject jsonObject = jsonElement.getAsJsonObject();
            if (isValidJson(jsonObject)) {
                model.id = JsonUtils.getString(jsonObject, "id", "");
                model.storageId = JsonUtils.getLong(jsonObject,"storageId",0l);
                model.url = JsonUtils.getString(jsonObject,"url","");
                model.remark = JsonUtils.getString(jsonObject, "remark", "");
            }
        }
        return model;
    }
}
