/*
 * Describes one lesson in a student's sign-in list, parsed from JSON. It holds the lesson's id,
 * name, index, time range, two sign statuses, the consumed-amount text, a tip and a lesson type.
 * modelWithJson presets zero DateValues and NULL enums and returns that placeholder when
 * isValidJson rejects the input. Otherwise it reads each key with its own default.
 */
package com.baijiahulian.tianxiao.erp.sdk.model;

import com.baijiahulian.tianxiao.erp.sdk.constants.TXErpModelConst;
import com.baijiahulian.tianxiao.model.TXDataModel;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import unnamed.DateValue;
import unnamed.JsonUtils;

/**
 * Description : 学员课节列表
 */

public class TXECourseStudentLessonModel extends TXDataModel {// 签到列表课节
    public long lessonId;
    public String lessonName;
    public int index;
    public DateValue startTime;
    public DateValue endTime;
    /**
     * status and signStatus are read from separate keys, and nothing in this class makes them
     * agree.
     */
    public TXErpModelConst.StudentSignStatus status;    // 学员请假状态(已请假)(如果【学员已请假】则，signStatus 的值与 leaveStatus一致)
    public TXErpModelConst.StudentSignStatus signStatus;// 学员签到状态(未签到/已签到/缺勤/请假)
    /**
     * The amount is kept as text with "" as its default; no numeric parsing happens here.
     */
    public String kexiaoMoney;// 消课金额
    public String tipInfo;// 消课金额其他信息提示
    public TXErpModelConst.LessonType lessonType;// 课节类型

    public static TXECourseStudentLessonModel modelWithJson(JsonElement e) {
        TXECourseStudentLessonModel model = new TXECourseStudentLessonModel();
        model.startTime = new DateValue(0L);
        model.endTime = new DateValue(0L);
        model.status = TXErpModelConst.StudentSignStatus.NULL;
        model.signStatus = TXErpModelConst.StudentSignStatus.NULL;
        model.lessonType = TXErpModelConst.LessonType.NULL;

        if (!isValidJson(e))
            return model;
        JsonObject jObj = e.getAsJsonObject();
        if (!isValidJson(jObj))
            return model;
        model.lessonId = JsonUtils.getValue(jObj, "lessonId", 0L);
        model.lessonName = JsonUtils.getValue(jObj, "lessonName", "");
        model.index = JsonUtils.getValue(jObj, "index", 0);
        model.status = TXErpModelConst.StudentSignStatus.valueOf(JsonUtils.getValue(jObj, "status", -1));
        model.signStatus = TXErpModelConst.StudentSignStatus.valueOf(JsonUtils.getValue(jObj, "signStatus", -1));
        model.startTime = new DateValue(JsonUtils.getValue(jObj, "startTime", 0L));
        model.endTime = new DateValue(JsonUtils.getValue(jObj, "endTime", 0L));
        model.kexiaoMoney = JsonUtils.getValue(jObj, "kexiaoMoney", "");
        model.tipInfo = JsonUtils.getValue(jObj, "tipInfo", "");
        // lessonType passes 0 as its default code, unlike the -1 used for the two sign statuses.
        model.lessonType = TXErpModelConst.LessonType.valueOf(JsonUtils.getValue(jObj, "lessonType", 0));

        return model;
    }
}
