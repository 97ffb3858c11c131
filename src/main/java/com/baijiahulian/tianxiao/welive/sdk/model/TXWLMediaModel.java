package com.baijiahulian.tianxiao.welive.sdk.model;

import com.baijiahulian.tianxiao.model.TXDataModel;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import unnamed.JsonUtils;

/**
 * 上传后的媒体文件：存储 id 与访问地址
 */
public class TXWLMediaModel extends TXDataModel {
    public long id;
    public String url;
    /** Local file of the media while it is not (yet) uploaded; never parsed. */
    public String filePath;

    public static TXWLMediaModel modelWithJson(JsonElement json) {
        TXWLMediaModel model = new TXWLMediaModel();
        if (isValidJson(json) && json.isJsonObject()) {
            JsonObject jsonObject = json.getAsJsonObject();
            model.id = JsonUtils.getLong(jsonObject, "id", JsonUtils.getLong(jsonObject, "storageId", 0L));
            model.url = JsonUtils.getString(jsonObject, "url", "");
        }
        return model;
    }
}
