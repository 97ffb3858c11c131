/*
 * Holds one to-do student entry and builds it from a JSON element through modelWithJson, which
 * reads each field by its own key and passes 0 or an empty string as the fallback.
 */
package com.baijiahulian.tianxiao.crm.sdk.model;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import unnamed.JsonUtils;

public class TXCToDoStudentModel extends TXCDataModel {

    public int type;
    public long studentId;
    public String name;
    public String avatar;
    public int remainingTime;
    public int stuLessonStatus;
    public int leftClassHour;
    public int finishClassHour;
    public String remainTuition;

    /**
     * Returns a new model. When isValidJson rejects the object, every field keeps its Java
     * default, so name, avatar and remainTuition stay null rather than empty.
     */
    public static TXCToDoStudentModel modelWithJson(JsonElement json){
        TXCToDoStudentModel model=new TXCToDoStudentModel();
        JsonObject object = json.getAsJsonObject();
        if (isValidJson(object)) {
            model.type=JsonUtils.getInt(object,"type",0);
            model.studentId= JsonUtils.getLong(object,"studentId",0);
            model.name= JsonUtils.getString(object,"name","");
            model.avatar= JsonUtils.getString(object,"avatar","");
            model.remainingTime= JsonUtils.getInt(object,"remainingTime",0);
            model.stuLessonStatus= JsonUtils.getInt(object,"stuLessonStatus",0);
            model.leftClassHour= JsonUtils.getInt(object,"leftClassHour",0);
            model.finishClassHour= JsonUtils.getInt(object,"finishClassHour",0);
            model.remainTuition= JsonUtils.getString(object,"remainTuition","");
        }
        return model;
    }
}
