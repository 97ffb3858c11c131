/*
 * Carries an audio message body: storage id and url in inherited fields plus its own duration.
 * modelWithJson reads "storageId", "url" and "duration", and getBodyString writes the same three
 * keys back, so a parsed body serialises to the shape it came from.
 */
package com.baijiahulian.tianxiao.welive.sdk.model;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import unnamed.JsonUtils;

public class TXWLAudioMessageBodyModel extends TXWLMediaModel implements TXWLMessageBodyModel {

    @SerializedName("duration")
    public int duration;

    public TXWLAudioMessageBodyModel() {
    }

    public static TXWLAudioMessageBodyModel modelWithJson(JsonElement json) {
        TXWLAudioMessageBodyModel model = new TXWLAudioMessageBodyModel();

        if (isValidJson(json)) {
            JsonObject jsonObject = json.getAsJsonObject();

            model.id = JsonUtils.getLong(jsonObject, "storageId", 0);
            model.url = JsonUtils.getString(jsonObject, "url", "");
            model.duration = JsonUtils.getInt(jsonObject, "duration", 0);
        }

        return model;
    }

    /**
     * The id is written under "storageId", the key modelWithJson reads, not under the field's own
     * name.
     */
    @Override
    public String getBodyString() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("duration", this.duration);
        jsonObject.addProperty("storageId", this.id);
        jsonObject.addProperty("url", this.url);
        return jsonObject.toString();
    }

}
