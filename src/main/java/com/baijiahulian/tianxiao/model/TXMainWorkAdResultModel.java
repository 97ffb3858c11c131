/*
 * Parses the workbench advertisement list: each valid entry in "list" becomes a TXMainWorkAdModel
 * holding its image and url strings. The result always carries a non-null list, which is empty
 * when the input or the array is missing.
 */
package com.baijiahulian.tianxiao.model;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import unnamed.JsonUtils;

public class TXMainWorkAdResultModel extends TXBaseDataModel {

    public static final String KEY_CACHE = "tx.main.work.ad.data.v1";

    @SerializedName("list")
    public List<TXMainWorkAdModel> list;


    public static TXMainWorkAdResultModel modelWithJson(JsonElement json) {
        TXMainWorkAdResultModel model = new TXMainWorkAdResultModel();
        model.list = new ArrayList<>();
        if (isValidJson(json)) {
            JsonArray jsonArray = JsonUtils.getJsonArray(json.getAsJsonObject(), "list");
            if (null != jsonArray) {
                for (int i = 0, size = jsonArray.size(); i < size; i++) {
                    JsonElement data = jsonArray.get(i);
                    // Null entries are skipped rather than added, so the list can be shorter than
                    // the array; a missing image or url reads as an empty string.
                    if (isValidJson(data)) {
                        TXMainWorkAdModel adModel = new TXMainWorkAdModel();
                        JsonObject object = data.getAsJsonObject();
                        String imageUrl = JsonUtils.getString(object, "image", "");
                        String actionUrl = JsonUtils.getString(object, "url", "");
                        adModel.imageUrl = imageUrl;
                        adModel.url = actionUrl;
                        model.list.add(adModel);
                    }
                }
            }
        }
        return model;
    }


    public static class TXMainWorkAdModel {
        @SerializedName("image")
        public String imageUrl;
        @SerializedName("url")
        public String url;

        @Override
        public boolean equals(Object object) {
            if (this == object) return true;
            if (object == null || getClass() != object.getClass()) return false;

            TXMainWorkAdModel that = (TXMainWorkAdModel) object;

            // Two ads are equal when both strings match, with null matching only null; hashCode
            // combines the same two fields.
            if (imageUrl != null ? !imageUrl.equals(that.imageUrl) : that.imageUrl != null)
                return false;
            return url != null ? url.equals(that.url) : that.url == null;

        }

        @Override
        public int hashCode() {
            int result = imageUrl != null ? imageUrl.hashCode() : 0;
            result = 31 * result + (url != null ? url.hashCode() : 0);
            return result;
        }
    }
}
