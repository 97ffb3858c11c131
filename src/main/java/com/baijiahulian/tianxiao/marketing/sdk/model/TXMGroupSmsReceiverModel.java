/*
 * Holds one receiver for a group SMS. It can be filled from JSON by modelWithJson, which reads
 * only id and mobile, or through the Gson field names. Equality and hashing use id alone, so a
 * list of receivers can find or drop an entry by id.
 */
package com.baijiahulian.tianxiao.marketing.sdk.model;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import unnamed.JsonUtils;

public class TXMGroupSmsReceiverModel extends TXMDataModel {

    @SerializedName("id")
    public long id;
    @SerializedName("mobile")
    public String mobile;
    @SerializedName("name")
    public String name;
    @SerializedName("avatarUrl")
    public String avatarUrl;
    @SerializedName("totalCount")
    public int totalCount;

    /**
     * Carries no SerializedName, so neither parse path sets it; it keeps false until set in code.
     */
    public boolean isSelected;

    /**
     * Reads only "id" and "mobile", falling back to 0L and "". name, avatarUrl and totalCount stay
     * null or 0 on this path.
     */
    public static TXMGroupSmsReceiverModel modelWithJson(JsonElement element) {
        TXMGroupSmsReceiverModel model = new TXMGroupSmsReceiverModel();
        if (isValidJson(element)) {
            JsonObject json = element.getAsJsonObject();
            model.id = JsonUtils.getLong(json, "id", 0L);
            model.mobile = JsonUtils.getString(json, "mobile", "");
        }
        return model;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        TXMGroupSmsReceiverModel that = (TXMGroupSmsReceiverModel) o;

        // Two receivers with the same id are equal even if their names or mobiles differ.
        return id == that.id;

    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into an int the same way Long.hashCode does; for example, id 5 gives
        // 5 ^ 0 = 5.
        return (int) (id ^ (id >>> 32));
    }

}
