/*
 * List model of recommended teachers, each with id, mobile, name, photo, counts, creation time and
 * two links.
 */
package com.baijiahulian.tianxiao.erp.sdk.model;

import com.baijiahulian.tianxiao.model.TXListDataModel;

public class TXERecommendTeacherListModel extends TXListDataModel {

    public final static String CACHE_KEY = "txe_recommend_teacher_list";

    public Data[] list;

    public static class Data {

        public long id;
        public String mobile;
        public String name;
        public String photo;
        /**
         * commentCount and deliverCoursesCount are strings, so parse them before any arithmetic.
         */
        public String commentCount;
        public String deliverCoursesCount;
        public String createTime;
        public String teacherUrl;
        public String teacherHomepageUrl;
        /**
         * Snake case unlike its siblings; keep the name as is where fields are mapped by name.
         */
        public long user_id;
    }
}
