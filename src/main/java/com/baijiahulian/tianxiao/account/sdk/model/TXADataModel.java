/*
 * Base for the account SDK models: supplies the shared null/JsonNull check, and a modelWithJson
 * that returns null and that each subclass hides with its own static parser.
 */
package com.baijiahulian.tianxiao.account.sdk.model;

import com.baijiahulian.tianxiao.model.TXDataModel;
import com.google.gson.JsonElement;

public class TXADataModel extends TXDataModel {

    public static boolean isValidJson(JsonElement json) {
        return json != null && !json.isJsonNull();
    }

    public static TXADataModel modelWithJson(JsonElement json) {
        return null;
    }
}
