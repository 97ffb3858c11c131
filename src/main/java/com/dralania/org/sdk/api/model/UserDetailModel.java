/*
 * Wraps user detail data: getResult returns data as Object, and Result lists the user's names,
 * number, int user_type, home page, chat name, avatar, mobile and a teacher auth token.
 */
package com.dralania.org.sdk.api.model;

import com.dralania.common.api.model.BaseResultModel;

public class UserDetailModel extends BaseResultModel{

    public Result data;

    @Override
    public Object getResult() {
        return this.data;
    }

    public static class Result {
        public String header;
        public String user_name;
        /**
         * user_name_cut is a separate field from user_name; nothing here derives one from the
         * other.
         */
        public String user_name_cut;
        public long user_number;
        public int  user_type;
        public String home_page;
        public String easemob_name;
        public String remark_name;
        public String avatar;
        public String mobile;
        public String teacher_auth_token;
    }
}
