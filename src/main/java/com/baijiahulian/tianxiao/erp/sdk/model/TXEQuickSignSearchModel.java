/*
 * Quick sign search result holding two Data arrays, one for course-name matches and one for
 * student-name matches. Each array has its own hasmore flag for paging.
 */
package com.baijiahulian.tianxiao.erp.sdk.model;

import com.baijiahulian.tianxiao.model.TXDataModel;

public class TXEQuickSignSearchModel extends TXDataModel {

    public final static String CACHE_KEY = TXEQuickSignSearchModel.class.getSimpleName();

    public boolean courseHasmore;
    public Data[] courseNameSearchList;
    public boolean studentHasmore;
    public Data[] studentNameSearchList;


    public static class Data {
        public long orgCourseId;
        public int signCount;
        public int studentCount;
        public int maxStudent;
        public String courseName;
        public String coverUrl;
        /**
         * An array here, whereas the other models hold student names in a single string.
         */
        public String[] studentNames;
        public int courseCount;
    }
}
