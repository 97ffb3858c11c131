/*
 * Holds enrollment bill attachments: getResult returns data as Object, and Result pairs an overall
 * remark with a List of EnrollBillModel entries, each with its own storage id, remark, id and url.
 */
package com.dralania.org.sdk.api.model;

import com.dralania.common.api.model.BaseResultModel;

import java.util.List;

public class OrgEnrollBillModel extends BaseResultModel{
    public Result data;

    @Override
    public Object getResult() {
        return this.data;
    }

    public static class Result{
        public String remark;
        public List<EnrollBillModel> list;
    }

    public static class EnrollBillModel{
        public long storageId;
        public String remark;
        public String id;
        public String url;
    }
}
