/*
 * List payload of student statuses, where each entry holds a status code, a display name and a
 * count; CACHE_KEY is the class's simple name.
 */
package com.baijiahulian.tianxiao.crm.sdk.model;

import com.baijiahulian.tianxiao.model.TXListDataModel;

/**
 * desc：学生状态列表数据模型
 */
public class StudentStatusListModel extends TXListDataModel {

    public static final String CACHE_KEY = StudentStatusListModel.class.getSimpleName();
    public Data[] list;

    public static class Data {
        public int status;
        public String name;
        public int number;
    }
}
