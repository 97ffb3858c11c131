package com.baijiahulian.tianxiao.model;

import com.google.gson.JsonElement;

/**
 * Answer whose data may be absent; keeps the data as it came.
 */
public class TXNullableDataModel extends TXDataModel {

    public transient JsonElement data;

    public static TXNullableDataModel modelWithJson(JsonElement json) {
        TXNullableDataModel model = new TXNullableDataModel();
        if (isValidJson(json)) {
            model.data = json;
        }
        return model;
    }
}
