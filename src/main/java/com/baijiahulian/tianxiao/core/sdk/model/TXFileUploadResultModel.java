/*
 * Reads an uploaded file's URL and storage id from a JSON object, with "" and 0 as fallbacks. When
 * isValidJson rejects the input, both fields keep their Java defaults of null and 0.
 */
package com.baijiahulian.tianxiao.core.sdk.model;

import com.baijiahulian.tianxiao.model.TXDataModel;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import unnamed.JsonUtils;

public class TXFileUploadResultModel extends TXDataModel {
    @SerializedName("url")
    public String fileUrl;  // 文件地址
    @SerializedName("storageId")
    public long fileId;   // 文件id

    public static TXFileUploadResultModel modelWithJson(JsonElement obj) {
        TXFileUploadResultModel model = new TXFileUploadResultModel();
        if (isValidJson(obj)) {
            JsonObject jsonObject = obj.getAsJsonObject();
            model.fileUrl = JsonUtils.getString(jsonObject, "url", "");
            model.fileId = JsonUtils.getLong(jsonObject, "storageId", 0L);
        }
        return model;
    }
}
