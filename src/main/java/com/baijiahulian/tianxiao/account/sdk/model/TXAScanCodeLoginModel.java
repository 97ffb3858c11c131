/*
 * Parses the QR code id for scan-code login from the "qrid" field.
 */
package com.baijiahulian.tianxiao.account.sdk.model;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import unnamed.JsonUtils;

public class TXAScanCodeLoginModel extends TXADataModel {

    public String qrid;

    public static TXAScanCodeLoginModel modelWithJson(JsonElement json) {
        TXAScanCodeLoginModel model = new TXAScanCodeLoginModel();
        if (!isValidJson(json)) {
            return model;
        }

        JsonObject obj = json.getAsJsonObject();
        // A missing "qrid" gives an empty string; null or JsonNull input leaves it null.
        model.qrid = JsonUtils.getString(obj, "qrid", "");
        return model;
    }
}
