package com.dralania.org.sdk.api.model;

import com.dralania.common.api.model.BaseResultModel;

/**
 * The org's first tasks: logo, introduction (jianJie), tags (biaoQian, space separated) and the
 * teachers it invited.
 */
public class OrgInitTaskModel extends BaseResultModel {

    /** Key of the cached model, after the account id. */
    public static final String cacheKey = "org_init_task_model";

    public Result data;

    @Override
    public Object getResult() {
        return this.data;
    }

    public static class Result {
        public Logo logo;
        public String jianJie;
        public String biaoQian;
        public boolean inviteTeacher;
        public TeacherModel[] teachers;
    }

    public static class Logo {
        public long storageId;
        public String url;
    }

    public static class TeacherModel {
        public String name;
        public String mobile;
        public String imgUrl;
        /** TeacherStatusHelper.Status value. */
        public int status;
    }
}
