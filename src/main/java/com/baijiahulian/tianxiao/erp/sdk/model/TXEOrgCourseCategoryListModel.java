/*
 * List model of course categories, each an id and name pair, under a fixed cache key string.
 */
package com.baijiahulian.tianxiao.erp.sdk.model;

import com.baijiahulian.tianxiao.model.TXListDataModel;

public class TXEOrgCourseCategoryListModel extends TXListDataModel {

    public final static String CACHE_KEY = "txe_org_course_category_list";
    public Data[] list;

    public static class Data {
        public long id;
        public String name;
    }
}
