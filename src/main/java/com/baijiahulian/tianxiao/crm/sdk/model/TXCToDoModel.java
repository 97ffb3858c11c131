/*
 * Holds one to-do row parsed from JSON, with its related student parsed through
 * TXCRelateStudentModel.modelWithJson. Identity is the backlog id: equals and hashCode read only
 * backlogId, so two rows with one id compare equal whatever their other fields hold.
 */
package com.baijiahulian.tianxiao.crm.sdk.model;

import com.baijiahulian.tianxiao.model.TXDataModel;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import unnamed.DateValue;
import unnamed.JsonUtils;

public class TXCToDoModel extends TXDataModel {
    public long backlogId;      // 待办id
    public int backlogType;     // 待办类型
    public String backlogTypeStr; //	待办类型名称
    public String content; //	待办内容
    public TXCRelateStudentModel relatedStudent; //	待办关联的学生
    public DateValue endTime;// 待办到期时间
    public int finish; //	待办完成状态
    public int status;//	待办过期状态
    /**
     * isFirst and isToday are not set by modelWithJson and stay false until assigned elsewhere.
     */
    public boolean isFirst;
    public boolean isToday;

    public static TXCToDoModel modelWithJson(JsonElement jsonElement) {
        TXCToDoModel model = new TXCToDoModel();
        if (!isValidJson(jsonElement)) return model;
        JsonObject object = jsonElement.getAsJsonObject();
        if (!isValidJson(object)) return model;
        model.backlogId = JsonUtils.getLong(object, "backlogId", 0L);
        model.backlogType = JsonUtils.getInt(object, "backlogType", 0);
        model.backlogTypeStr = JsonUtils.getString(object, "backlogTypeStr", "");
        model.content = JsonUtils.getString(object, "content", "");
        model.endTime = new DateValue(JsonUtils.getLong(object, "endTime", 0L));
        // finish and status fall back to -1 rather than 0, so a missing value differs from a
        // parsed 0.
        model.finish = JsonUtils.getInt(object, "finish", -1);
        model.status = JsonUtils.getInt(object, "status", -1);
        JsonObject relatedObject = JsonUtils.getJsonObject(object, "relatedStudent");
        model.relatedStudent = TXCRelateStudentModel.modelWithJson(relatedObject);
        return model;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        TXCToDoModel todoModel = (TXCToDoModel) o;

        return backlogId == todoModel.backlogId;

    }

    @Override
    public int hashCode() {
        // Uses the same folding as Long.hashCode; for example backlogId 4294967297 gives
        // 4294967297 ^ 1, whose low 32 bits are 0, so the hash is 0.
        return (int) (backlogId ^ (backlogId >>> 32));
    }
}
