/*
 * Reads comment statistics from JSON: a comment count and an average score. The score arrives as
 * an integer scaled by 100, so it is divided by 100f; for example, a raw 850 gives 8.5.
 */
package com.baijiahulian.tianxiao.erp.sdk.model;

import com.baijiahulian.tianxiao.model.TXDataModel;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import unnamed.JsonUtils;

/**
 * Description: 评论数据统计
 */
public class TXECommentRecordStatisticsInfoModel extends TXDataModel {
    public int count;
    public float averageScore;

    // {"count": 9, "averageScore": 10}
    public static TXECommentRecordStatisticsInfoModel modelWithJson(JsonElement json) {
        TXECommentRecordStatisticsInfoModel model = new TXECommentRecordStatisticsInfoModel();

        if (!TXDataModel.isValidJson(json)) return model;

        JsonObject jsonObject = json.getAsJsonObject();
        model.count = JsonUtils.getInt(jsonObject, "count", 0);
        model.averageScore = JsonUtils.getInt(jsonObject, "averageScore", 0) / 100f;

        return model;
    }
}
