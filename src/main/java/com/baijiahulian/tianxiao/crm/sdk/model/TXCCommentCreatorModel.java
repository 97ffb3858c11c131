/*
 * Holds a follow-up person's string id and name, built from JSON by modelWithJson.
 */
package com.baijiahulian.tianxiao.crm.sdk.model;

import com.baijiahulian.tianxiao.model.TXDataModel;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import unnamed.JsonUtils;

/**
 * 添加跟进人信息
 */
public class TXCCommentCreatorModel extends TXDataModel {
    public String cascadeId;/**<  跟进人id*/
    public String name;/**<  跟进人姓名*/

    /**
     * 填充数据
     */
    public static TXCCommentCreatorModel modelWithJson(JsonElement jsonElement) {
        // Rejected input yields a model whose fields are null. Accepted input is read with empty
        // strings passed as defaults for both keys.
        TXCCommentCreatorModel model = new TXCCommentCreatorModel();
        if (!isValidJson(jsonElement)) {
            return model;
        }
        JsonObject object = jsonElement.getAsJsonObject();
        if (!isValidJson(object)) {
            return model;
        }

        model.cascadeId = JsonUtils.getString(object, "cascadeId", "");
        model.name = JsonUtils.getString(object, "name", "");
        return model;
    }
}
