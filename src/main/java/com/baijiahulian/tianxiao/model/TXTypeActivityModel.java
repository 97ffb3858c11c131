/*
 * List response whose list array holds recent activity entries, each with type, type id, activity
 * id, name, image url and link.
 */
package com.baijiahulian.tianxiao.model;

/**
 * 机构最近活动Model
 */

public class TXTypeActivityModel extends TXListDataModel {
    public Activity list[];

    public static class Activity{
        public String type;//传入的type类型
        public int typeId;//type对应的id
        public String activityId;//活动的id
        public String name;//活动的名称
        public String url;//活动的图片地址
        public String link;//跳转链接
    }
}
