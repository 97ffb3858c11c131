/*
 * Abstract root of the data models, both Serializable and an IBaseCacheModel, with static helpers
 * that subclasses reuse: doParse maps a JSON string onto a given class through JsonUtils, and
 * isValidJson guards the hand-written modelWithJson parsers.
 */
package com.baijiahulian.tianxiao.model;

import com.baijiahulian.common.cache.modelcache.IBaseCacheModel;
import com.google.gson.JsonElement;
import com.google.gson.JsonSyntaxException;

import java.io.Serializable;

import unnamed.ApiError2;
import unnamed.JsonUtils;

public abstract class TXDataModel implements IBaseCacheModel, Serializable {
    private static final String TAG = TXDataModel.class.getSimpleName();

    public static <T extends TXDataModel> T doParse(String json, Class<T> clazz) {
        T model = null;
        try {
            model = JsonUtils.fromJson(json, clazz);
        } catch (JsonSyntaxException e) {
            ApiError2.build(1012021006L, e).print(TAG);
        }
        return model;
    }

    /**
     * Subclasses declare their own static modelWithJson, which hides this one rather than
     * overriding it, so the class named at the call site decides which parser runs.
     */
    public static TXDataModel modelWithJson(JsonElement json) {
        return null;
    }

    public static boolean isValidJson(JsonElement json) {
        return null != json && !json.isJsonNull();
    }
}
