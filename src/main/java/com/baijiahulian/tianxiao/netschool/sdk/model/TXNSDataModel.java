package com.baijiahulian.tianxiao.netschool.sdk.model;

import com.baijiahulian.tianxiao.model.TXDataModel;
import com.google.gson.JsonElement;

/**
 * 数据模型基类
 */
public class TXNSDataModel extends TXDataModel {

    /**
     * Model解析方法
     *
     * @param json json元素, 需自行判断
     * @return Model
     */
    public static TXNSDataModel modelWithJson(JsonElement json) {
        // The base returns null. Subclasses declare their own static modelWithJson, which hides
        // this one rather than overriding it.
        return null;
    }

    /**
     * 检测是否是个合格的json，不等于null，不等于{@link com.google.gson.JsonNull#INSTANCE}
     *
     * @param json json元素
     * @return true为正常
     */
    public static boolean isValidJson(JsonElement json) {
        // Only null and JsonNull are rejected. Callers then call getAsJsonObject, which Gson
        // throws on for arrays and primitives.
        return !(json == null || json.isJsonNull());
    }
}
