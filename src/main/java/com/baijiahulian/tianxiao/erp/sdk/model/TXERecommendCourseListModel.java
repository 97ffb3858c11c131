/*
 * List model of recommended courses. Each Data holds the course ids, prices, capacity, purchase
 * count, teacher and group names, photo, view and edit links and a recommend flag.
 */
package com.baijiahulian.tianxiao.erp.sdk.model;

import com.baijiahulian.tianxiao.model.TXListDataModel;

public class TXERecommendCourseListModel extends TXListDataModel {

    public final static String CACHE_KEY = "txe_recommend_course_list";


    public Data[] list;

    public static class Data {

        public long recommendId;
        public long id;
        public String name;
        /**
         * price and originalPrice are doubles, so money sums on them carry binary rounding.
         */
        public double price;
        public double originalPrice;
        public int maxStudent;
        public int lessonWay; // 0线下班  1在线班
        public int purchaseStudent;
        public int courseType;
        /**
         * Kept as a string, not parsed into a time type.
         */
        public String beginTime;
        public String teacherName;
        public String groupName;
        public String photo;
        public String url;
        public String editUrl;
        public boolean recommend;

    }
}
