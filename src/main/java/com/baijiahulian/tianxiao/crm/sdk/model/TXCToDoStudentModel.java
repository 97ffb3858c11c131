package com.baijiahulian.tianxiao.crm.sdk.model;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import unnamed.JsonUtils2;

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
     * getAsJsonObject runs before isValidJson, so json must already be a JSON object. If the check
     * fails, the numbers stay 0 and the strings stay null rather than "".
     */
    public static TXCToDoStudentModel modelWithJson(JsonElement json){
        TXCToDoStudentModel model=new TXCToDoStudentModel();
        JsonObject object = json.getAsJsonObject();
        if (isValidJson(object)) {
            model.type=JsonUtils2.getInt(object,"type",0);
            model.studentId= JsonUtils2.getLong(object,"studentId",0);
            model.name= JsonUtils2.getString(object,"name","");
            model.avatar= JsonUtils2.getString(object,"avatar","");
            model.remainingTime= JsonUtils2.getInt(object,"remainingTime",0);
            model.stuLessonStatus= JsonUtils2.getInt(object,"stuLessonStatus",0);
            model.leftClassHour= JsonUtils2.getInt(object,"leftClassHour",0);
            model.finishClassHour= JsonUtils2.getInt(object,"finishClassHour",0);
            model.remainTuition= JsonUtils2.getString(object,"remainTuition","");
        }
        return model;
    }
}
