/*
 * Parses one lesson row for the transfer-out list, tagging it TYPE_LESSON and reading its name,
 * start and end times, amount, id, duration, lesson type and index from JSON.
 */
package com.baijiahulian.tianxiao.erp.sdk.model;

import com.baijiahulian.tianxiao.erp.sdk.constants.TXErpModelConst;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import unnamed.DateValue;
import unnamed.JsonUtils;

/**
 * 转出—课程数据Model
 */
public class TXETransferRollOutLessonModel extends TXETransferRollOutBaseModel {
    public String lessonName;
    public DateValue startTime;
    public DateValue endTime;
    public int amount;
    public long lessonId;
    public int duration;
    public TXErpModelConst.LessonType lessonType;
    public int index;
    /**
     * isRollOut is never read from JSON; it starts false and is left for code outside the parser
     * to change.
     */
    public boolean isRollOut = false;// 标记、是否转出

    public static TXETransferRollOutLessonModel modelWithJson(JsonElement obj) {
        TXETransferRollOutLessonModel model = new TXETransferRollOutLessonModel();
        // cellType, both times and lessonType are set before validation, so even a row from
        // invalid JSON is a TYPE_LESSON with zero times and LessonType.NULL.
        model.cellType = TYPE_LESSON;
        model.startTime = new DateValue(0L);
        model.endTime = new DateValue(0L);
        model.lessonType = TXErpModelConst.LessonType.NULL;
        if (isValidJson(obj)) {
            JsonObject item = obj.getAsJsonObject();
            if (isValidJson(item)) {
                model.lessonName = JsonUtils.getString(item, "lessonName", "");
                model.startTime = new DateValue(JsonUtils.getLong(item, "startTime", 0L));
                model.endTime = new DateValue(JsonUtils.getLong(item, "endTime", 0L));
                model.amount = JsonUtils.getInt(item, "amount", 0);
                model.lessonId = JsonUtils.getLong(item, "lessonId", 0L);
                model.duration = JsonUtils.getInt(item, "duration", 0);
                // A missing lessonType key passes -1 to LessonType.valueOf, and the enum decides
                // the resulting constant.
                model.lessonType = TXErpModelConst.LessonType.valueOf(JsonUtils.getInt(item, "lessonType", -1));
                model.index = JsonUtils.getInt(item, "index", 0);
            }
        }
        return model;
    }
}
