/*
 * Holds a page of enrollment records as OrgEnrollTableModel.Result entries, together with the
 * paging fields total_number, has_more and next_cursor.
 */
package com.dralania.org.sdk.api.model;

import com.dralania.common.api.model.BaseResultModel;

public class OrgEnrollRecordModel extends BaseResultModel {

    public static final String cache_key = "org_enroll_record_model";

    public Result data;


    @Override
    public Object getResult() {
        return data;
    }

    public static class Result {
        public long total_number;

        public int has_more;

        public int next_cursor;

        public OrgEnrollTableModel.Result[] list;
    }

}
