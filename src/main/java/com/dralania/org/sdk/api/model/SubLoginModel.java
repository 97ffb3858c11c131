package com.dralania.org.sdk.api.model;

import com.dralania.common.api.model.BaseResultModel;

import java.util.List;

/**
 * Sign-in result of a sub account: the account as for a main account, plus the permissions
 * (UserAuth values) the main account gave it.
 */
public class SubLoginModel extends BaseResultModel {

    public Result data;

    @Override
    public Object getResult() {
        return this.data;
    }

    public static class Result extends LoginModel.Result {
        public List<Integer> auths;
    }

    /** Permissions a sub account may hold. */
    public static class UserAuth {
        public static final int AUTH_IM = 1;
        public static final int AUTH_SETTING = 2;
        public static final int AUTH_COUPON = 3;
    }
}
