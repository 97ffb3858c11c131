/*
 * Holds the list of organisation courses: getResult returns data as Result, and Result.getList
 * returns the Data array. Each Data course carries its prices, lesson way, group, capacity, begin
 * time, teacher and recommendation fields, plus two boolean flags initialised to false.
 */
package com.dralania.org.sdk.api.model;

import com.dralania.common.api.model.BaseListResultDataModel;
import com.dralania.common.api.model.BaseListResultModel;
import com.dralania.common.api.model.BaseResultModel;

import java.io.Serializable;

public class OrgCourseListModel extends BaseResultModel implements Serializable{
    public static final String CACHE_KEY = "org_course_list";
    public Result data;

    @Override
    public Result getResult() {
        return this.data;
    }

    public static class Result extends BaseListResultModel<Data> implements Serializable{

        public Data[] list;

        @Override
        public Data[] getList() {
            return this.list;
        }
    }

    public static class Data extends BaseListResultDataModel implements Serializable {

        public long id;
        public String name;
        /**
         * price and originalPrice are both doubles and sit side by side on each course.
         */
        public double price;
        public int lessonWay;
        public String url;
        public String editUrl;
        public long groupId;
        public String photo;
        public int maxStudent;
        public int purchaseStudent;
        public int courseType;
        public String groupName;
        /**
         * beginTime is a String, unlike the long timestamps elsewhere, such as
         * OrderListModel.Data.createTime.
         */
        public String beginTime;
        public boolean recommend;
        public String courseStudents;
        public String teacherName;
        public long recommendId;
        public double originalPrice;
        /**
         * isChecked and isSelectChecked start false on each instance made by the default
         * constructor.
         */
        public boolean isChecked=false;
        public boolean isSelectChecked=false;

    }
}
