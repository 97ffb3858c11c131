/*
 * Image message body that reads "storageId", "url", "width" and "height" from JSON into fields
 * inherited from TXWLImageModel and serialises the same four keys in getBodyString. When input
 * fails isValidJson, the id, width and height keep their initial values.
 */
package com.baijiahulian.tianxiao.welive.sdk.model;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import unnamed.JsonUtils;

public class TXWLImageMessageBodyModel extends TXWLImageModel implements TXWLMessageBodyModel {

    public TXWLImageMessageBodyModel() {
    }

    public static TXWLImageMessageBodyModel modelWithJson(JsonElement json) {
        TXWLImageMessageBodyModel model = new TXWLImageMessageBodyModel();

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
     * Key names mirror modelWithJson, so a parsed body serialises back to the same shape.
     */
    @Override
    public String getBodyString() {
        JsonObject jsonObject = new JsonObject();

        jsonObject.addProperty("width", this.width);
        jsonObject.addProperty("height", this.height);
        jsonObject.addProperty("storageId", this.id);
        jsonObject.addProperty("url", this.url);

        return jsonObject.toString();

    }
}
