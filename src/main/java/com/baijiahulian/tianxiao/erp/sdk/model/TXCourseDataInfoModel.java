/*
 * Builds a course detail model from a JSON object, including its class groups and teachers as
 * nested lists. Defaults are set before any parsing, so a rejected input still returns a model
 * with empty lists, DateValue(0L) times and the NULL constant in every enum field. When the input
 * is accepted, each key that is absent falls back to its own default: -1 for ids, "" for strings,
 * 0 for numbers, and -1 or -2 passed to an enum's int-taking valueOf. Group and Teacher parse
 * their own elements the same way, and the outer parser calls them once per array element.
 * isValidJson is inherited from TXDataModel and guards each step.
 */
package com.baijiahulian.tianxiao.erp.sdk.model;

import com.baijiahulian.tianxiao.erp.sdk.constants.TXErpModelConst;
import com.baijiahulian.tianxiao.model.TXDataModel;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import unnamed.DateValue;
import unnamed.JsonUtils;

public class TXCourseDataInfoModel extends TXDataModel {

    public String courseName;
    public TXErpModelConst.OrgCourseType courseType;
    public double coursePrice;
    public int maxStudent;
    public int freq;
    public DateValue startTime;
    public DateValue endTime;
    public String coverUrl;
    public String introduction;
    public TXErpModelConst.CourseUpDownStatus status;
    public String cityName;
    public String address;
    public double lat;
    public double lng;
    public String lessonSummary;
    public TXErpModelConst.CourseDeleteStatus isDel;
    public long courseId;
    /**
     * Never null on a model built by modelWithJson; it is empty when the input or the array is
     * missing.
     */
    public List<Group> groups;
    public List<Teacher> teachers;
    public TXErpModelConst.CourseConsumeRule consumeRule;
    public TXErpModelConst.ChargeType chargeType;
    public TXErpModelConst.ChargeUnit chargeUnit;

    public static TXCourseDataInfoModel modelWithJson(JsonElement jsonElement) {
        TXCourseDataInfoModel model = new TXCourseDataInfoModel();

        // The lists are created before the validity check so callers can iterate them even when
        // parsing is skipped.
        model.groups = new ArrayList<>();
        model.teachers = new ArrayList<>();

        // Same value as the fallback used when the startTime or endTime key is absent, so both
        // cases look alike.
        model.startTime = new DateValue(0L);
        model.endTime = new DateValue(0L);

        // These NULL constants stay only when the input is rejected. Otherwise valueOf below
        // replaces them, even when the key is absent.
        model.courseType = TXErpModelConst.OrgCourseType.NULL;
        model.status = TXErpModelConst.CourseUpDownStatus.NULL;
        model.isDel = TXErpModelConst.CourseDeleteStatus.NULL;
        model.consumeRule = TXErpModelConst.CourseConsumeRule.NULL;
        model.chargeType = TXErpModelConst.ChargeType.NULL;
        model.chargeUnit = TXErpModelConst.ChargeUnit.NULL;

        if (isValidJson(jsonElement)) {
            JsonObject jsonObject = jsonElement.getAsJsonObject();
            if (isValidJson(jsonObject)) {
                // A missing key gives -1, but a rejected input leaves the int default 0. So 0 and
                // -1 mean different failures.
                model.courseId = JsonUtils.getLong(jsonObject, "courseId", -1L);
                model.courseName = JsonUtils.getString(jsonObject, "courseName", "");
                // This valueOf takes an int, so it is the enum's own method and not Java's
                // name-based valueOf. It receives -1 when courseType is absent.
                model.courseType = TXErpModelConst.OrgCourseType.valueOf(JsonUtils.getInt(jsonObject, "courseType", -1));
                model.coursePrice = JsonUtils.getDouble(jsonObject, "coursePrice", 0.0);
                model.maxStudent = JsonUtils.getInt(jsonObject, "maxStudent", 0);
                model.freq = JsonUtils.getInt(jsonObject, "freq", 0);
                model.startTime = new DateValue(JsonUtils.getLong(jsonObject, "startTime", 0L));
                model.endTime = new DateValue(JsonUtils.getLong(jsonObject, "endTime", 0L));
                model.coverUrl = JsonUtils.getString(jsonObject, "coverUrl", "");
                model.introduction = JsonUtils.getString(jsonObject, "introduction", "");
                model.status = TXErpModelConst.CourseUpDownStatus.valueOf(JsonUtils.getInt(jsonObject, "status", -1));
                model.cityName = JsonUtils.getString(jsonObject, "cityName", "");
                model.address = JsonUtils.getString(jsonObject, "address", "");
                model.lat = JsonUtils.getDouble(jsonObject, "lat", 0.0);
                model.lng = JsonUtils.getDouble(jsonObject, "lng", 0.0);
                model.lessonSummary = JsonUtils.getString(jsonObject, "lessonSummary", "");
                model.isDel = TXErpModelConst.CourseDeleteStatus.valueOf(JsonUtils.getInt(jsonObject, "isDel", -1));
                model.consumeRule = TXErpModelConst.CourseConsumeRule.valueOf(JsonUtils.getInt(jsonObject, "consumeRule", -1));
                // chargeType and chargeUnit fall back to -2, while the other enums here use -1.
                model.chargeType = TXErpModelConst.ChargeType.valueOf(JsonUtils.getInt(jsonObject, "chargeType", -2));
                model.chargeUnit = TXErpModelConst.ChargeUnit.valueOf(JsonUtils.getInt(jsonObject, "chargeUnit", -2));

                JsonArray jsonArray = JsonUtils.getJsonArray(jsonObject, "groups");
                // An empty or absent array leaves groups as the empty list created above.
                if (jsonArray != null && jsonArray.size() > 0) {
                    for (JsonElement e : jsonArray) {
                        // Every element adds exactly one Group, and a rejected element adds one
                        // with default values. So groups has the same length as the array.
                        model.groups.add(Group.modelWithJson(e));
                    }
                }

                jsonArray = JsonUtils.getJsonArray(jsonObject, "teachers");
                if (jsonArray != null && jsonArray.size() > 0) {
                    for (JsonElement e : jsonArray) {
                        model.teachers.add(Teacher.modelWithJson(e));
                    }
                }
            }
        }

        return model;
    }

    /**
     * A group entry of a course. groupId is -1 when its key is absent, or 0 with a null groupName
     * when the element is rejected.
     */
    public static class Group {
        public long groupId;
        public String groupName;

        public static Group modelWithJson(JsonElement jsonElement) {
            Group model = new Group();

            if (isValidJson(jsonElement)) {
                JsonObject jsonObject = jsonElement.getAsJsonObject();
                if (isValidJson(jsonObject)) {
                    model.groupId = JsonUtils.getLong(jsonObject, "groupId", -1L);
                    model.groupName = JsonUtils.getString(jsonObject, "groupName", "");
                }
            }

            return model;
        }
    }

    /**
     * A teacher entry of a course. teacherId is -1 when its key is absent. On a rejected element,
     * teacherId is 0 and all three strings stay null, since no defaults are set in advance.
     */
    public static class Teacher {
        public long teacherId;
        public String teacherName;
        public String avatar;
        public String mobile;

        public static Teacher modelWithJson(JsonElement jsonElement) {
            Teacher model = new Teacher();

            if (isValidJson(jsonElement)) {
                JsonObject jsonObject = jsonElement.getAsJsonObject();
                if (isValidJson(jsonObject)) {
                    model.teacherId = JsonUtils.getLong(jsonObject, "teacherId", -1L);
                    model.teacherName = JsonUtils.getString(jsonObject, "teacherName", "");
                    model.avatar = JsonUtils.getString(jsonObject, "avatar", "");
                    model.mobile = JsonUtils.getString(jsonObject, "mobile", "");
                }
            }

            return model;
        }
    }
}
