package com.dralania.org.sdk.api.model;

import com.dralania.common.api.model.BaseListResultDataModel;
import com.dralania.common.api.model.BaseListResultModel;
import com.dralania.common.api.model.BaseResultModel;

import java.io.Serializable;

/**
 * One page of the lessons of a day.
 */
public class LessonListModel extends BaseResultModel {

    public Result data;

    @Override
    public Object getResult() {
        return this.data;
    }

    public static class Result extends BaseListResultModel<Data> {
        public Data[] list;

        @Override
        public Data[] getList() {
            return list;
        }
    }

    public static class Data extends BaseListResultDataModel implements Serializable {
        public String purchaseId;
        /** Number of the class course (class courses only). */
        public long classCourseNumber;
        public String subject;
        public String teacher_name;
        /** Teacher's number. */
        public String tid;
        /** "HH:mm-HH:mm". */
        public String time;
        /** CourseConstants.CourseType value. */
        public int courseType;
        /** CourseConstants.LessonStatus value. */
        public int lesson_status;
    }
}
