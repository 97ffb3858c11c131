/*
 * Holds a page of Data entries and a long total. Each entry pairs a user's id, avatar, mobile,
 * name and role with the id, name, avatar and role of a staff member.
 */
package com.baijiahulian.tianxiao.crm.sdk.model;

import com.baijiahulian.tianxiao.model.TXListDataModel;

public class TXRecruitStudentListModel extends TXListDataModel {
    public Data[] list;
    public long total;

    public static class Data {
        public long userId;             //咨询用户Id
        public long staffId;
        public String avatarUrl;        //用户头像url
        public String mobile;           //用户手机号
        public String name;             //用户姓名
        public String staffName;        //最后一次跟进人的姓名
        public String staffAvatarUrl;   //最后一次跟进人的头像
        public int userRole;            //用户角色
        public int staffRole;          //跟进人角色
    }
}
