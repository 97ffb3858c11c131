/*
 * Parses the student roster from the JSON key "list" into Data entries that carry contact,
 * initial-letter and lesson-status fields. Data extends a group model and overrides getInitial to
 * return the parsed initial. The class-hour, tuition and class-name fields share their names with
 * TXCStudentClassInfoModel.Data, but Data.modelWithJson does not read them, so they stay 0 or null
 * until assigned after parsing.
 */
package com.baijiahulian.tianxiao.crm.sdk.model;

import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;

import unnamed.JsonUtils;

/**
 * 学生列表数据模型
 */
public class TXCStudentListModel extends TXCDataModel {

    /**
     * The list and the student status data use separate cache keys.
     */
    public static final String CACHE_KEY = "txc.TXCStudentListModel.v2";
    public static final String CACHE_KEY_STATUS = "txc.TXCStudentListModel.status.v1";
    public ArrayList<Data> list;

    public static TXCStudentListModel modelWithJson(JsonElement jsonElement) {
        TXCStudentListModel m = new TXCStudentListModel();
        // The list is created first, so it is non-null and empty whenever the element is invalid
        // or has no "list" array.
        m.list = new ArrayList<>();
        if (!isValidJson(jsonElement)) return m;
        JsonObject dataObject = jsonElement.getAsJsonObject();
        JsonArray array = JsonUtils.getJsonArray(dataObject, "list");
        if (array != null && array.size() > 0) {
            for (int i = 0; i < array.size(); i++) {
                JsonObject object = JsonUtils.getJsonObject(array, i);
                Data data = Data.modelWithJson(object);
                m.list.add(data);
            }
        }
        return m;
    }

    public static class Data extends TXGroupDataModel {
        public long studentId;
        public String name;
        public String initial;
        public String mobile;
        public String avatarUrl;
        public int leftClassHour;
        public int finishClassHour;
        public String remainTuition;
        public String className;
        public String typeMark;
        public int stuLessonStatus;

        @Override
        public String getInitial() {
            return initial;
        }

        /**
         * Reads only className, which modelWithJson never fills, so this returns false for a
         * freshly parsed entry.
         */
        public boolean isClassInfoInit() {
            /**没有班级则还没有初始化*/
            return !TextUtils.isEmpty(className);
        }

        /**
         * Finished plus remaining hours; for example 12 finished and 8 left give 20.
         */
        public int getTotalClassHour() {
            return finishClassHour + leftClassHour;
        }

        public static Data modelWithJson(JsonElement jsonElement) {
            Data d = new Data();
            if (!isValidJson(jsonElement)) return d;
            JsonObject dataObject = jsonElement.getAsJsonObject();
            d.studentId = JsonUtils.getLong(dataObject, "studentId", 0L);
            d.name = JsonUtils.getString(dataObject, "name", "");
            d.mobile = JsonUtils.getString(dataObject, "mobile", "");
            d.initial = JsonUtils.getString(dataObject, "initial", "");
            d.avatarUrl = JsonUtils.getString(dataObject, "avatarUrl", "");
            d.typeMark = JsonUtils.getString(dataObject, "typeMark", "");

            // A missing lesson status reads as -2.
            d.stuLessonStatus = JsonUtils.getInt(dataObject, "stuLessonStatus", -2);
            return d;
        }
    }
}
