/*
 * Parses one class-transfer record: the transfer number, the outgoing and incoming sign-up order
 * ids, the target class name, the charge unit, the transferred lesson count and money, the
 * remaining count and money, and the creation time.
 */
package com.baijiahulian.tianxiao.erp.sdk.model;

import com.baijiahulian.tianxiao.constants.TXModelConst;
import com.baijiahulian.tianxiao.model.TXBaseDataModel;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import unnamed.DateValue;
import unnamed.JsonUtils;

/**
 * 转班记录
 */
public class TXETransferRecordModel extends TXBaseDataModel {
    //转班号
    public long transferClassNumber;
    //转出订单id
    public long outSignupPurchaseId;
    //转入订单id
    public long inSignupPurchaseId;
    //转入的班级名称
    public String transferInClassName;
    //计费单位
    public TXModelConst.ChargeUnit chargeUnit;
    //课时数
    public int lessonCount;
    //课时金额
    public double lessonMoney;
    //剩余课时数
    public int leftCount;
    //剩余金额
    public double leftMoney;
    //创建时间
    public DateValue createTime;

    public static TXETransferRecordModel modelWithJson(JsonElement obj) {
        TXETransferRecordModel model = new TXETransferRecordModel();
        // chargeUnit and createTime get defaults before validation, so invalid JSON still yields
        // ChargeUnit.NULL and a DateValue of 0; the numeric fields stay 0 and transferInClassName
        // stays null.
        model.chargeUnit = TXModelConst.ChargeUnit.NULL;
        model.createTime = new DateValue(0L);
        if (isValidJson(obj)) {
            JsonObject item = obj.getAsJsonObject();
            if (isValidJson(item)) {
                model.transferClassNumber = JsonUtils.getLong(item, "transferClassNumber", 0L);
                model.outSignupPurchaseId = JsonUtils.getLong(item, "outSignupPurchaseId", 0L);
                model.inSignupPurchaseId = JsonUtils.getLong(item, "inSignupPurchaseId", 0L);
                model.transferInClassName = JsonUtils.getString(item, "transferInClassName", "");
                // A missing chargeUnit key passes -1 to ChargeUnit.valueOf, and the enum decides
                // which constant that gives.
                model.chargeUnit = TXModelConst.ChargeUnit.valueOf(JsonUtils.getInt(item, "chargeUnit", -1));
                model.lessonCount = JsonUtils.getInt(item, "lessonCount", 0);
                model.lessonMoney = JsonUtils.getDouble(item, "lessonMoney", 0.);
                model.leftCount = JsonUtils.getInt(item, "leftCount", 0);
                model.leftMoney = JsonUtils.getDouble(item, "leftMoney", 0.);
                // A missing createTime becomes DateValue(0L), the same as the default set above.
                model.createTime = new DateValue(JsonUtils.getLong(item, "createTime", 0L));
            }
        }
        return model;
    }
}
