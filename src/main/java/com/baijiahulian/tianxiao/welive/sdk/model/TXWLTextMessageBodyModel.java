/*
 * Body of a text message holding one content string. It is filled either by Gson through the
 * serialized name or by modelWithJson, and getBodyString returns it unchanged.
 */
package com.baijiahulian.tianxiao.welive.sdk.model;

import com.baijiahulian.tianxiao.model.TXDataModel;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import unnamed.JsonUtils;

/**
 * Description 文字消息体
 */
public class TXWLTextMessageBodyModel extends TXDataModel implements TXWLMessageBodyModel {
    @SerializedName("content")
    public String content;
    
    @Override
    public String getBodyString() {
        return content;
    }
    
    public static TXWLTextMessageBodyModel modelWithJson(JsonElement json) {
        TXWLTextMessageBodyModel model = new TXWLTextMessageBodyModel();
        // Input that fails isValidJson still yields a model, with content left null rather than
        // the "" fallback used below.
        if (isValidJson(json)) {
            JsonObject jsonObject = json.getAsJsonObject();
            model.content = JsonUtils.getString(jsonObject, "content", "");
        }
        return model;
    }
}
