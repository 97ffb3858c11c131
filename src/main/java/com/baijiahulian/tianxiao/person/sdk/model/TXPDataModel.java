/*
 * Adds JSON helpers to TXDataModel. isValidJson rejects both a null reference and a JSON null
 * element, while modelWithJson returns null for every input.
 */
package com.baijiahulian.tianxiao.person.sdk.model;

import com.baijiahulian.tianxiao.model.TXDataModel;
import com.google.gson.JsonElement;

public class TXPDataModel extends TXDataModel {

    public static boolean isValidJson(JsonElement je) {
        return je != null && !je.isJsonNull();
    }

    public static TXPDataModel modelWithJson(JsonElement jsonElement) {
        return null;
    }
}
