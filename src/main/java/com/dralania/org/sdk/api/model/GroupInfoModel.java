package com.dralania.org.sdk.api.model;

import com.dralania.common.api.model.BaseResultModel;

import java.io.Serializable;

/**
 * One chat group of the org: its detail (member count, do-not-disturb), its teachers, its org
 * accounts and (a first part of) its students.
 */
public class GroupInfoModel extends BaseResultModel {

    public Data data;

    @Override
    public Object getResult() {
        return data;
    }

    public static class Data implements Serializable {
        public GroupDetail im_group_detail;
        public UserInfo[] im_group_teacher;
        public UserInfo[] im_group_members;
        public UserInfo[] im_group_org;
    }

    public static class GroupDetail implements Serializable {
        public long group_id;
        public String group_name;
        public int member_count;
        /** 0: messages notify; anything else: do not disturb. */
        public int msg_status;
    }

    public static class UserInfo implements Serializable {
        public long user_id;
        public int user_role;
        public String user_name;
        public String remark_name;
        public String avatar_url;
    }
}
