/*
 * Wraps the reply to binding a bank card; getResult returns data as Object, and its Result holds a
 * phone and a bank number.
 */
package com.dralania.org.sdk.api.model;

import com.dralania.common.api.model.BaseResultModel;

import java.io.Serializable;

public class BindBankCardModel extends BaseResultModel{

    public Result data;


    @Override
    public Object getResult() {
        return this.data;
    }

    public static class Result implements Serializable{
        public String phone;
        public String bankNo;
    }
}
