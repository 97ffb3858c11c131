/*
 * Base type for the IM models, giving each a static JSON factory and a shared check for usable
 * input.
 */
package com.baijiahulian.tianxiao.im.sdk.model;

import com.baijiahulian.tianxiao.model.TXDataModel;
import com.google.gson.JsonElement;

public class TXIMDataModel extends TXDataModel {

    /**
     * 子类必须重写该方法
     */
    public static TXIMDataModel modelWithJson(JsonElement element) {
        // Static methods are hidden, not overridden. A call through this class returns null even
        // when a subclass defines its own version.
        return null;
    }

    public static boolean isValidJson(JsonElement element) {
        // This rejects only null and JsonNull. Subclasses then call getAsJsonObject, which Gson
        // fails with IllegalStateException for arrays and primitives.
        return element != null && !element.isJsonNull();
    }
}
