/*
 * Builds one student account record from a JSON element, mapping the integer opType and opTo codes
 * onto TXCrmModelConst enums through their valueOf(int) lookups and reading the other fields as
 * plain values.
 */
package com.baijiahulian.tianxiao.crm.sdk.model;

import com.baijiahulian.tianxiao.crm.sdk.constants.TXCrmModelConst;
import com.baijiahulian.tianxiao.model.TXDataModel;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import unnamed.DateValue;
import unnamed.JsonUtils;

public class TXCStudentAccountItemModel extends TXDataModel {
    public TXCrmModelConst.StudentFinanceOptType opType;
    public String opTypeDesc;
    public DateValue opTime;
    public double opMoney;
    public String opInfo;
    public TXCrmModelConst.AccountOptDirection opTo;

    public static TXCStudentAccountItemModel modelWithJson(JsonElement jsonElement) {
        TXCStudentAccountItemModel m = new TXCStudentAccountItemModel();
        // opTime is set before validation, so even an invalid element yields a record whose time
        // is 0 rather than null; opType and opTo stay null in that case because they are only set
        // after validation.
        m.opTime = new DateValue(0L);
        if (!isValidJson(jsonElement)) return m;
        JsonObject json = jsonElement.getAsJsonObject();
        if (!isValidJson(json)) return m;

        // A missing opType key is passed to the lookup as 0, and opTo below is handled the same
        // way.
        m.opType = TXCrmModelConst.StudentFinanceOptType.valueOf(JsonUtils.getInt(json, "opType", 0));
        m.opTypeDesc = JsonUtils.getString(json, "opTypeDesc", "");
        m.opTime = new DateValue(JsonUtils.getLong(json, "opTime", 0L));
        m.opMoney = JsonUtils.getDouble(json, "opMoney", 0.0D);
        m.opInfo = JsonUtils.getString(json, "opInfo", "");
        m.opTo = TXCrmModelConst.AccountOptDirection.valueOf(JsonUtils.getInt(json, "opTo", 0));

        return m;
    }

}
