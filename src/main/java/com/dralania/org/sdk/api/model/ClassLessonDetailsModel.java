/*
 * Holds the lesson detail rows for a class: getResult returns data as Result, whose getList yields
 * the Data array. Each Data row ties a student name and a real_student value to a purchase id, a
 * url and a tid.
 */
package com.dralania.org.sdk.api.model;

import com.dralania.common.api.model.BaseListResultDataModel;
import com.dralania.common.api.model.BaseListResultModel;
import com.dralania.common.api.model.BaseResultModel;

public class ClassLessonDetailsModel extends BaseResultModel {

    public static final String CACHE_KEY = "class_lesson_details_list";
    public Result data;

    @Override
    public Result getResult() {
        return this.data;
    }

    public static class Result extends BaseListResultModel<Data> {
        public Data[] list;

        @Override
        public Data[] getList() {
            return this.list;
        }
    }

    public static class Data extends BaseListResultDataModel {
        public String student_name;
        /**
         * purchaseId is a long here, whereas OrderListModel.Data stores purchaseId as a String.
         */
        public long purchaseId;
        public String real_student;
        public String url;
        public long tid;
    }
}
