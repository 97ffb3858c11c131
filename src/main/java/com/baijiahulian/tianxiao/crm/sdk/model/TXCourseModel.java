/*
 * List of courses that serve as filter options, each giving courseName as its title and type -1.
 */
package com.baijiahulian.tianxiao.crm.sdk.model;

import com.baijiahulian.tianxiao.model.TXListDataModel;
import com.baijiahulian.tianxiao.views.DropDownMenu.TXFilterDataModel;

public class TXCourseModel extends TXListDataModel {
    /**
     * CACHE_KEY is the simple class name, TXCourseModel.
     */
    public static final String CACHE_KEY = TXCourseModel.class.getSimpleName();
    public Course[] list;

    public static class Course extends TXFilterDataModel {
        public long orgCourseNumber;
        public long orgCourseId;
        public String courseName;
        public String courseUrl;

        @Override
        public String getTitle() {
            return courseName;
        }

        /**
         * The filter id is orgCourseNumber, not orgCourseId, so selections are keyed by course
         * number.
         */
        @Override
        public long getId() {
            return orgCourseNumber;
        }

        @Override
        public int getType() {
            return -1;
        }
    }
}
