/*
 * Parses one page of staff consultation messages, with a hasMore flag and the customer's user
 * info.
 */
package com.baijiahulian.tianxiao.im.sdk.model;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import unnamed.JsonUtils;

public class TXIMStaffConsultMsgListModel extends TXIMDataModel {

    @SerializedName("hasMore")
    public boolean hasMore; // 是否含有更多

    @SerializedName("list")
    public List<TXIMMessageModel> list;

    @SerializedName("customerUserInfo")
    public TXIMUserModel user;

    public static TXIMStaffConsultMsgListModel modelWithJson(JsonElement element) {
        TXIMStaffConsultMsgListModel result = new TXIMStaffConsultMsgListModel();

        if (isValidJson(element)) {
            JsonObject object = element.getAsJsonObject();
            // The list is created before the array is read. Valid input with a missing or empty
            // "list" therefore gives an empty list, unlike TXIMMessageListModel, which leaves it
            // null. Only an invalid element leaves list null.
            result.list = new ArrayList<>();
            JsonArray array = JsonUtils.getJsonArray(object, "list");
            if (array != null && array.size() > 0) {
                for (JsonElement ele : array) {
                    // Each array entry, JsonNull included, produces one TXIMMessageModel, so the
                    // list size matches the array size.
                    result.list.add(TXIMMessageModel.modelWithJson(ele));
                }
            }
            result.hasMore = JsonUtils.getBoolean(object, "hasMore", false);
            // A missing "customerUserInfo" still yields a TXIMUserModel with default values.
            result.user = TXIMUserModel.modelWithJson(JsonUtils.getJsonElement(object, "customerUserInfo"));
        }

        return result;
    }
}
