/*
 * Holds order counts for a summary view: getResult returns data as Object, and Result gives total,
 * valid, uncommented and unpaid counts as ints, each zero until set.
 */
package com.dralania.org.sdk.api.model;

import com.dralania.common.api.model.BaseResultModel;

public class OrderSummaryInfoModel extends BaseResultModel {

    public static final String CACHE_KEY = "order_summary_info";

    public Result data;


    @Override
    public Object getResult() {
        return this.data;
    }

    public static class Result{

        public int totalCount;
        public int validCount;
        public int unCommentCount;
        public int unPayCount;

    }
}
