/*
 * Deprecated base whose static modelWithJson returns null and whose isValidJson repeats the
 * TXDataModel null check.
 */
package com.baijiahulian.tianxiao.model;

import com.google.gson.JsonElement;

@Deprecated
public class TXBaseDataModel extends TXDataModel {

    public static TXBaseDataModel modelWithJson(JsonElement json) {
        return null;
    }

    public static boolean isValidJson(JsonElement json) {
        return null != json && !json.isJsonNull();
    }

}
