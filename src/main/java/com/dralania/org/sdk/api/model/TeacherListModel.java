/*
 * Carries the teacher list: getResult returns data as Result, and Result.getList returns the Data
 * array. Each Data teacher gives a mobile, name, links, counts, summary and avatar, plus isChecked
 * and isRecommend flags that start false.
 */
package com.dralania.org.sdk.api.model;

import com.dralania.common.api.model.BaseListResultDataModel;
import com.dralania.common.api.model.BaseListResultModel;
import com.dralania.common.api.model.BaseResultModel;

import java.io.Serializable;

public class TeacherListModel extends BaseResultModel{

    public static final String CACHE_KEY = "teacher_list";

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

    /**
     * Only Data declares Serializable in this file; the outer model and Result do not.
     */
    public static class Data extends BaseListResultDataModel implements Serializable {

        public String mobile;
        public String teacherName;
        public String teacherHomepageUrl;
        /**
         * The counts and createTime are kept as strings, so they need parsing before arithmetic or
         * numeric sorting.
         */
        public String deliverCoursesCount;
        public String createTime;
        public String commentCount;
        public String summary;
        public String teacherUrl;
        public long teacherId;
        public String avatar;
        public boolean isChecked=false;
        public boolean isRecommend=false;
    }
}
