/*
 * Wraps a charge reply for enrollment whose Result carries only a url; getResult returns data as
 * Object.
 */
package com.dralania.org.sdk.api.model;

import com.dralania.common.api.model.BaseResultModel;

public class OrgEnrollChargeModel extends BaseResultModel{

    public Result data;

    @Override
    public Object getResult() {
        return this.data;
    }

    public static class Result{
        public String url;
    }
}
