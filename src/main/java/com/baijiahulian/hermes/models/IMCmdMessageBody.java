/*
 * Command message body with an integer type and a payload kept as raw JSON text, filled by parsing
 * a JSON object.
 */
package com.baijiahulian.hermes.models;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import unnamed.JsonProvider;

public class IMCmdMessageBody implements IMMessageBody {
    private int type;
    private String payload;

    @Override
    public String toJsonString() {
        return JsonProvider.getInstance().getGson().toJson(this);
    }

    @Override
    public void initWithJsonString(String data) {
        // The input must be a JSON object with both type and payload keys. A missing key makes get
        // return null, and the following call throws NullPointerException.
        JsonObject jsonObj = new JsonParser().parse(data).getAsJsonObject();
        this.type = jsonObj.get("type").getAsInt();
        // toString keeps the payload's JSON form, so an object stays an object literal and a
        // string keeps its quotes, e.g. {"a":1} or "hi".
        this.payload = jsonObj.get("payload").toString();
    }

    public int getType() {
        return this.type;
    }

    public String getPayload() {
        return this.payload;
    }
}
