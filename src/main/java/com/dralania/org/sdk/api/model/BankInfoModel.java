/*
 * Wraps a single bank card record: getResult returns data as Object, and Result holds the card's
 * identifiers, bank name, icon, message and draw counters.
 */
package com.dralania.org.sdk.api.model;

import com.dralania.common.api.model.BaseResultModel;

public class BankInfoModel extends BaseResultModel{

    public static final String CACHE_KEY = "bank_info";

    public Result data;



    @Override
    public Object getResult() {
        return this.data;
    }


    public static class Result{
        public String bankNo;
        public int drawLeft;
        public long id;
        public int drawLimit;
        public String bankName;
        public String icon_url;
        public String drawMsg;
        public String cardNum;
    }
}
