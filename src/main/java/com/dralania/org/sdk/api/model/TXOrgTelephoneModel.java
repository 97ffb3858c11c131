/*
 * Holds a single mobile number field on top of TXDataModel, with its own cache key constant.
 */
package com.dralania.org.sdk.api.model;

import com.baijiahulian.tianxiao.model.TXDataModel;

public class TXOrgTelephoneModel extends TXDataModel {
    public static final String CACHE_KEY = "txo_org_telephone_model";

    public String mobile;
}
