/*
 * Lists success entries, each pairing a mobile number string with a student id.
 */
package com.baijiahulian.tianxiao.crm.sdk.model;

import com.baijiahulian.tianxiao.model.TXDataModel;

public class TXAddContactsDataModel extends TXDataModel {
    public Consult[] success;

    public static class Consult {
        public String mobile;
        public long studentId;
    }
}
