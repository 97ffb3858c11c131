/*
 * Converts a course detail JSON object into a flat model. The model holds counts, minute totals,
 * joined name strings, enum statuses, three name lists and student and sign-up fields.
 * modelWithJson sets every enum to its NULL constant and creates empty lists before it validates,
 * then reads each key with a default chosen per field and maps integer codes through each enum's
 * valueOf. Attendance completion is kept in a private int finishStatus, reached through
 * isFinish(), getFinishStatus() and setFinishStatus(), and is separate from the public isFinish
 * enum field.
 */
package com.baijiahulian.tianxiao.erp.sdk.model;

import com.baijiahulian.tianxiao.erp.sdk.constants.TXErpModelConst;
import com.baijiahulian.tianxiao.model.TXDataModel;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import unnamed.JsonUtils;

/**
 * Description : 课程详情
 */

public class TXECourseDetailModel extends TXDataModel {
    public long orgCourseId;// 课程id
    public long orgCourseNumber;// 课程编号

    public String courseUrl;// 课程链接
    public String courseName;// 课程名字
    public String roomNames;// 教室名字,多个教室就是【、】分割
    public String teacherNames;// 老师名字,多个老师就是【、】分割
    public String studentNames;// 学生名字,多个学生就是【、】分割

    public int studentCount;// 上课学生数量
    public int teacherCount;// 老师数量
    public int roomCount;// 教室数量

    public int freq;// 周上课次数
    public int lessonCount;// 课节数
    public int lessonFinish;// 结课课节

    public String courseEditUrl;// 编辑课程页面url

    /**
     * This field and the isFinish() method share a name but read different data: this enum comes
     * from the "isFinish" key, while the method tests finishStatus.
     */
    public TXErpModelConst.CourseFinishStatus isFinish;// 课程结课状态
    public TXErpModelConst.OrgCourseType courseType;// 课程类型
    public TXErpModelConst.ChargeType chargeType;// 收费类型
    public TXErpModelConst.ChargeUnit chargeUnit;// 计费单位

    public double price;// 价格
    /**
     * remainClassHour and remainClassTime have the same enum type but come from separate keys and
     * are parsed independently.
     */
    public TXErpModelConst.CourseRemainStatus remainClassHour;// 课时余量是否足额,
    public TXErpModelConst.CourseRemainStatus remainClassTime;// 课时余量是否足额,

    public int finishedMinutes;// 已结课的时长（分钟）
    public int arrangedMinutes;// 已排课时时长（分钟）
    public int paidMinutes;// 已付费的课时时长（分钟）

    public List<String> roomNameList;// 多个教室分别显示课程的名称
    public List<String> studentNameList;// 若存在多个班级学员，将班级名字进行显示
    public List<String> teacherNameList;// 多个老师分别显示课程的名称

    public long studentId;
    public String studentName;
    public String studentMobile;

    public long signUpCourseId;
    public String signUpCourseName;


    @SerializedName("finishStatus")
    private int finishStatus;// (考勤)结课状态:0未结课;1已结课

    /**
     * Only finishStatus 1 counts as finished, so 0, the -1 default passed to getValue, and any
     * other code all give false.
     */
    public boolean isFinish() {
        return this.finishStatus == 1;
    }

    /**
     * A NULL or any other course type gives false.
     */
    public boolean is1V1() {
        return this.courseType == TXErpModelConst.OrgCourseType.OneVOne;
    }

    public void setFinishStatus(int finishStatus) {
        this.finishStatus = finishStatus;
    }

    public int getFinishStatus() {
        return finishStatus;
    }

    /**
     * Enums and lists are preset before either validity check, so the two early returns hand back
     * NULL enums and empty lists rather than null references, though the String fields stay null
     * on that path.
     */
    public static TXECourseDetailModel modelWithJson(JsonElement e) {
        TXECourseDetailModel model = new TXECourseDetailModel();
        model.isFinish = TXErpModelConst.CourseFinishStatus.NULL;
        model.courseType = TXErpModelConst.OrgCourseType.NULL;
        model.chargeType = TXErpModelConst.ChargeType.NULL;
        model.chargeUnit = TXErpModelConst.ChargeUnit.NULL;
        model.remainClassHour = TXErpModelConst.CourseRemainStatus.NULL;
        model.remainClassTime = TXErpModelConst.CourseRemainStatus.NULL;

        model.roomNameList = new ArrayList<>();
        model.studentNameList = new ArrayList<>();
        model.teacherNameList = new ArrayList<>();

        if (!isValidJson(e))
            return model;
        JsonObject jObj = e.getAsJsonObject();
        if (!isValidJson(jObj))
            return model;
        // The course id and number default to -1L, whereas studentId and signUpCourseId below
        // default to 0L.
        model.orgCourseId = JsonUtils.getValue(jObj, "orgCourseId", -1L);
        model.orgCourseNumber = JsonUtils.getValue(jObj, "orgCourseNumber", -1L);
        model.courseUrl = JsonUtils.getValue(jObj, "courseUrl", "");
        model.courseName = JsonUtils.getValue(jObj, "courseName", "");
        model.roomNames = JsonUtils.getValue(jObj, "roomNames", "");
        model.teacherNames = JsonUtils.getValue(jObj, "teacherNames", "");
        model.studentNames = JsonUtils.getValue(jObj, "studentNames", "");
        model.studentCount = JsonUtils.getValue(jObj, "studentCount", 0);
        model.teacherCount = JsonUtils.getValue(jObj, "teacherCount", 0);
        model.roomCount = JsonUtils.getValue(jObj, "roomCount", 0);
        model.freq = JsonUtils.getValue(jObj, "freq", 0);
        model.lessonCount = JsonUtils.getValue(jObj, "lessonCount", 0);
        model.lessonFinish = JsonUtils.getValue(jObj, "lessonFinish", 0);
        model.courseEditUrl = JsonUtils.getValue(jObj, "courseEditUrl", "");
        // The status and type enums pass -1 as their default code.
        model.isFinish = TXErpModelConst.CourseFinishStatus.valueOf(JsonUtils.getValue(jObj, "isFinish", -1));
        model.courseType = TXErpModelConst.OrgCourseType.valueOf(JsonUtils.getValue(jObj, "courseType", -1));
        // The charge enums pass -2 as their default code instead of the -1 used for the status and
        // type enums.
        model.chargeType = TXErpModelConst.ChargeType.valueOf(JsonUtils.getValue(jObj, "chargeType", -2));
        model.chargeUnit = TXErpModelConst.ChargeUnit.valueOf(JsonUtils.getValue(jObj, "chargeUnit", -2));
        model.price = JsonUtils.getValue(jObj, "price", 0.0);
        model.remainClassHour = TXErpModelConst.CourseRemainStatus.valueOf(JsonUtils.getValue(jObj, "remainClassHour", -1));
        model.remainClassTime = TXErpModelConst.CourseRemainStatus.valueOf(JsonUtils.getValue(jObj, "remainClassTime", -1));
        model.finishedMinutes = JsonUtils.getValue(jObj, "finishedMinutes", 0);
        model.arrangedMinutes = JsonUtils.getValue(jObj, "arrangedMinutes", 0);
        model.paidMinutes = JsonUtils.getValue(jObj, "paidMinutes", 0);
        model.studentId = JsonUtils.getValue(jObj, "studentId", 0L);
        model.studentName = JsonUtils.getValue(jObj, "studentName", "");
        model.studentMobile = JsonUtils.getValue(jObj, "studentMobile", "");
        model.signUpCourseId = JsonUtils.getValue(jObj, "signUpCourseId", 0L);
        model.signUpCourseName = JsonUtils.getValue(jObj, "signUpCourseName", "");
        // The -1 default here makes isFinish() false.
        model.finishStatus = JsonUtils.getValue(jObj, "finishStatus", -1);
        // The list was created empty above, so a null or empty array leaves it empty; otherwise
        // one string per index is appended with "" as the default, and the list size equals the
        // array size.
        JsonArray roomNameList = JsonUtils.getJsonArray(jObj, "roomNameList");
        if (roomNameList != null && roomNameList.size() > 0) {
            for (int i = 0; i < roomNameList.size(); ++i) {
                model.roomNameList.add(JsonUtils.getValue(roomNameList, i, ""));
            }
        }
        // This loop appends to the preset student list in the same way as the room list above.
        JsonArray studentNameList = JsonUtils.getJsonArray(jObj, "studentNameList");
        if (studentNameList != null && studentNameList.size() > 0) {
            for (int i = 0; i < studentNameList.size(); ++i) {
                model.studentNameList.add(JsonUtils.getValue(studentNameList, i, ""));
            }
        }
        // This loop appends to the preset teacher list in the same way.
        JsonArray teacherNameList = JsonUtils.getJsonArray(jObj, "teacherNameList");
        if (teacherNameList != null && teacherNameList.size() > 0) {
            for (int i = 0; i < teacherNameList.size(); ++i) {
                model.teacherNameList.add(JsonUtils.getValue(teacherNameList, i, ""));
            }
        }
        return model;
    }
}
