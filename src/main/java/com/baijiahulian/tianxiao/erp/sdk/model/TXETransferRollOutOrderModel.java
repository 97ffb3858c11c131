/*
 * Parses one order row for the transfer-out list, tagging it TYPE_ORDER and reading the purchase
 * id, sign-up time, and remaining count and amount.
 */
package com.baijiahulian.tianxiao.erp.sdk.model;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import unnamed.DateValue;
import unnamed.JsonUtils;

/**
 * 转出—订单数据Model
 */
public class TXETransferRollOutOrderModel extends TXETransferRollOutBaseModel {
    public long purchaseId;
    public DateValue signupTime;
    public int leftCount;
    public long leftAmount;
    /**
     * rollOutCount and rollOutAmount are not read from JSON; they start at 0 and are left for
     * other code to set.
     */
    public int rollOutCount = 0;// 转出数量
    public long rollOutAmount = 0;

    public static TXETransferRollOutOrderModel modelWithJson(JsonElement obj) {
        TXETransferRollOutOrderModel model = new TXETransferRollOutOrderModel();
        model.cellType = TYPE_ORDER;
        model.signupTime = new DateValue(0L);
        if (isValidJson(obj)) {
            JsonObject item = obj.getAsJsonObject();
            if (isValidJson(item)) {
                model.purchaseId = JsonUtils.getLong(item, "purchaseId", 0L);
                // The JSON keys differ from the field names: leftCount comes from leftNumber and
                // signupTime from signUpTime.
                model.leftCount = JsonUtils.getInt(item, "leftNumber", 0);
                model.signupTime = new DateValue(JsonUtils.getLong(item, "signUpTime", 0L));
                model.leftAmount = JsonUtils.getLong(item, "leftAmount", 0L);
            }
        }
        return model;
    }
}
