/*
 * Parses the "list" array of a JSON object into received-message models.
 */
package com.baijiahulian.tianxiao.im.sdk.model;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import unnamed.JsonUtils;

public class TXIMMessageListModel extends TXIMDataModel {

    @SerializedName("list")
    public List<TXIMReceiveMessageModel> list;

    public static TXIMMessageListModel modelWithJson(JsonElement element) {
        TXIMMessageListModel result = new TXIMMessageListModel();

        if (isValidJson(element)) {
            JsonObject jobj = element.getAsJsonObject();
            JsonArray jarr = JsonUtils.getJsonArray(jobj, "list");
            // A null or JsonNull element, a missing array or an empty array all leave list null,
            // not empty. Callers must check for null before iterating.
            if (jarr != null && jarr.size() > 0) {
                result.list = new ArrayList<>(jarr.size());
                for (int i = 0 ; i < jarr.size(); ++i) {
                    JsonElement ele = JsonUtils.getJsonElement(jarr, i);
                    // TXIMReceiveMessageModel.modelWithJson returns a model even for null array
                    // entries, so the list size equals the array size.
                    TXIMReceiveMessageModel model = TXIMReceiveMessageModel.modelWithJson(ele);
                    result.list.add(model);
                }
            }
        }

        return result;
    }
}
