/*
 * Represents a blackboard image parsed from and written back to the "storageId", "url", "width"
 * and "height" keys, plus local fields isSend, code and uploadStatus that neither method reads or
 * writes. Equality and hashing depend only on the storage id, so two instances with the same id
 * match in sets and maps whatever their url or upload state.
 */
package com.baijiahulian.tianxiao.welive.sdk.model;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import unnamed.JsonUtils;

public class TXWLBlackboardImageModel extends TXWLImageModel{
    public boolean isSend;
    public long code;
    public int uploadStatus = 0;

    public static TXWLBlackboardImageModel modelWithJson(JsonElement json) {
        TXWLBlackboardImageModel model = new TXWLBlackboardImageModel();

        if (isValidJson(json)) {
            JsonObject jsonObject = json.getAsJsonObject();

            model.id = JsonUtils.getLong(jsonObject, "storageId", 0);
            model.url = JsonUtils.getString(jsonObject, "url", "");
            model.width = JsonUtils.getInt(jsonObject, "width", 0);
            model.height = JsonUtils.getInt(jsonObject, "height", 0);
        }

        return model;
    }

    /**
     * Instances whose id is still 0, such as those built from invalid JSON, all compare equal to
     * one another.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        TXWLBlackboardImageModel that = (TXWLBlackboardImageModel) o;

        return id == that.id;

    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into an int the way Long.hashCode does: for id 0x100000002 the high
        // half 1 XORed with the whole value leaves 3 in the low 32 bits.
        return (int) (id ^ (id >>> 32));
    }

    @Override
    public String toString() {
        return "TXWLBlackboardImageModel{" +
                "id=" + id +
                ", url='" + url + '\'' +
                ", filePath='" + filePath + '\'' +
                ", width=" + width +
                ", height=" + height +
                ", isSend=" + isSend +
                ", code=" + code +
                ", uploadStatus=" + uploadStatus +
                '}';
    }

    /**
     * Produces the same four keys modelWithJson consumes, returned as a JsonObject rather than a
     * string.
     */
    public JsonObject getJsonObject() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("width", this.width);
        jsonObject.addProperty("height", this.height);
        jsonObject.addProperty("storageId", this.id);
        jsonObject.addProperty("url", this.url);

        return jsonObject;

    }
}
