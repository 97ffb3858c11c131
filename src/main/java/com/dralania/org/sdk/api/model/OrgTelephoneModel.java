package com.dralania.org.sdk.api.model;

import com.dralania.common.api.model.BaseResultModel;

/**
 * The organisation's contact telephone.
 */
public class OrgTelephoneModel extends BaseResultModel {

    public Result data;

    @Override
    public Object getResult() {
        return this.data;
    }

    public static class Result {
        public String mobile;
    }
}
