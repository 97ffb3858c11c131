/*
 * Holds a participant's numeric id and name, parsed from JSON by modelWithJson.
 */
package com.baijiahulian.tianxiao.crm.sdk.model;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import unnamed.JsonUtils;

public class TXCParticipantModel extends TXCDataModel {
    public long cascadeId;/**<  用户id*/
    public String name;/**<  用户名字*/

    /**
     * 填充数据
     */
    public static TXCParticipantModel modelWithJson(JsonElement jsonElement) {
        TXCParticipantModel model = new TXCParticipantModel();
        if (!isValidJson(jsonElement)) {
            return model;
        }
        JsonObject object = jsonElement.getAsJsonObject();
        if (!isValidJson(object)) {
            return model;
        }

        // Unlike the creator model's string cascadeId, this id is a long, with 0 passed as the
        // default for an absent key.
        model.cascadeId = JsonUtils.getLong(object, "cascadeId", 0L);
        model.name = JsonUtils.getString(object, "name", "");
        return model;
    }
}
