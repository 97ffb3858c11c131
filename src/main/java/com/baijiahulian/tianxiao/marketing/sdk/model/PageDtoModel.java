/*
 * Holds the paging block of a list response. Each numeric field is read from the JSON object by
 * name.
 */
package com.baijiahulian.tianxiao.marketing.sdk.model;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import unnamed.JsonUtils;

public class PageDtoModel extends TXMDataModel {

    public long count;
    public long curPageCount;
    public long pageNum;
    public long pageSize;

    public static PageDtoModel modelWithJson(JsonElement jsonElement) {
        PageDtoModel model = new PageDtoModel();
        // Throws if the element is not a JSON object. Any missing field defaults to 0.
        JsonObject object = jsonElement.getAsJsonObject();
        model.count = JsonUtils.getLong(object, "count", 0);
        model.curPageCount = JsonUtils.getLong(object, "curPageCount", 0);
        model.pageNum = JsonUtils.getLong(object, "pageNum", 0);
        model.pageSize = JsonUtils.getLong(object, "pageSize", 0);
        return model;
    }

}
