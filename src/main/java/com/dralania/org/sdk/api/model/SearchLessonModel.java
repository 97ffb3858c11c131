package com.dralania.org.sdk.api.model;

import com.dralania.common.api.model.BaseListResultDataModel;
import com.dralania.common.api.model.BaseListResultModel;
import com.dralania.common.api.model.BaseResultModel;

import java.io.Serializable;

/**
 * Lessons found by a search, in date order.
 */
public class SearchLessonModel extends BaseResultModel {

    public Result data;

    @Override
    public Object getResult() {
        return this.data;
    }

    public static class Result extends BaseListResultModel<LessonDetails> {
        public LessonDetails[] list;

        @Override
        public LessonDetails[] getList() {
            return list;
        }
    }

    public static class LessonDetails extends BaseListResultDataModel implements Serializable {
        /** "yyyy-MM-dd" of the lesson. */
        public String lessonDate;
        public String purchaseId;
        public long classCourseNumber;
        public String subject;
        public String teacher_name;
        public String tid;
        public String time;
        public int courseType;
        public int lesson_status;
    }
}
