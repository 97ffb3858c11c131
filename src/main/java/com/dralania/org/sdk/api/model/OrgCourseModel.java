/*
 * Wraps a set of organisation course details: getResult returns data as Object, and Result holds
 * an OrgCourseDetailModel array giving each course's id, name, prices, teacher and number, plus an
 * isChecked flag that starts false.
 */
package com.dralania.org.sdk.api.model;

import com.dralania.common.api.model.BaseResultModel;

import java.io.Serializable;

public class OrgCourseModel extends BaseResultModel{

    public static final String cache_key = "org_course_model";

    public Result data;

    @Override
    public Object getResult() {
        return data;
    }



    public static class Result implements Serializable {

        public OrgCourseDetailModel[] list;


    }


    public static class OrgCourseDetailModel implements Serializable{
        public long orgCourseId;
        public String courseName;
        public double originPrice;
        /**
         * tempFee sits beside originPrice as a second price; both are doubles.
         */
        public double tempFee;
        public String teacherName;
        public boolean isChecked=false;
        public long orgCourseNumber;
    }

}
