/*
 * Parses a file upload response: the top-level url and storageId describe one stored file, and an
 * optional "list" array holds further entries of the same shape, each parsed as a DataItem.
 * @SerializedName maps the same keys for gson-based parsing.
 */
package com.baijiahulian.tianxiao.model;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import unnamed.JsonUtils;

public class TXFileUploadModel extends TXDataModel {

    @SerializedName("url")
    public String fileUrl;
    @SerializedName("storageId")
    public long fileId;
    public DataItem[] list;

    public static TXFileUploadModel modelWithJson(JsonElement json) {
        TXFileUploadModel model = new TXFileUploadModel();
        if (isValidJson(json)) {
            JsonObject jsonObject = json.getAsJsonObject();
            model.fileUrl = JsonUtils.getString(jsonObject, "url", "");
            model.fileId = JsonUtils.getLong(jsonObject, "storageId", 0);
            // When no array comes back, list stays null rather than empty; an empty array gives a
            // zero-length array.
            JsonArray jsonArray = JsonUtils.getJsonArray(jsonObject, "list");
            if (jsonArray != null && !jsonArray.isJsonNull()) {
                List<DataItem> itemList = new ArrayList<>();
                for (int i = 0; i < jsonArray.size(); i++) {
                    // Null entries are kept as DataItems with a null url and id 0, so the list
                    // length matches the array size.
                    itemList.add(DataItem.modelWithJson(jsonArray.get(i)));
                }
                model.list = itemList.toArray(new DataItem[0]);
            }
        }
        return model;
    }


    public static class DataItem {
        @SerializedName("url")
        public String fileUrl;
        @SerializedName("storageId")
        public long fileId;

        public static DataItem modelWithJson(JsonElement json) {
            DataItem model = new DataItem();
            // isValidJson here resolves to the static helper inherited by the enclosing class,
            // since DataItem itself extends nothing.
            if (isValidJson(json)) {
                JsonObject jsonObject = json.getAsJsonObject();
                model.fileUrl = JsonUtils.getString(jsonObject, "url", "");
                model.fileId = JsonUtils.getLong(jsonObject, "storageId", 0);
            }
            return model;
        }
    }
}
