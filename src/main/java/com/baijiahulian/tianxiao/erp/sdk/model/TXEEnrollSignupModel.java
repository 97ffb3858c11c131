/*
 * Holds one signup purchase record with its payment amounts, times, type and status, parsed by
 * modelWithJson. Enum and date fields are seeded before the validity check so that rejected input
 * returns them non-null. Ids, amounts and strings keep Java defaults until a valid object
 * overwrites them.
 */
package com.baijiahulian.tianxiao.erp.sdk.model;

import com.baijiahulian.tianxiao.erp.sdk.constants.TXErpModelConst;
import com.baijiahulian.tianxiao.model.TXDataModel;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import unnamed.DateValue;
import unnamed.JsonUtils;

public class TXEEnrollSignupModel extends TXDataModel {

//    signupPurchaseId	记录id
//    studentId	学员ID
//    studentMobile	学生手机号
//    studentName	学生姓名
//    totalPrice	总价格
//    payType	支付方式
//    payTime	支付时间
//    purchaseEndTime	购买过期时间
//    orderType	订单类型
//    status	状态
//    studentPayPrice	学生支付金
//    studentAccountBalance	学生账户余
//    tradeNo	订单id

    public long signupPurchaseId;
    public long tradeNo;
    public long studentId;
    public String studentMobile;
    public String studentName;
    public double totalPrice;
    public double studentPayPrice;
    public double studentAccountBalance;
    public TXErpModelConst.OrgSignUpChargeType payType;
    public DateValue payTime;
    public DateValue purchaseEndTime;
    public TXErpModelConst.OrderType orderType;
    public TXErpModelConst.EnrollRecordStatus status;

    public static TXEEnrollSignupModel modelWithJson(JsonElement data) {
        TXEEnrollSignupModel model = new TXEEnrollSignupModel();
        // payType is seeded with CASH_CHARGE, but a missing "payType" key passes 0 to
        // valueOf(int), so the two cases go through different paths.
        model.payType = TXErpModelConst.OrgSignUpChargeType.CASH_CHARGE;
        model.payTime = new DateValue(0L);
        model.purchaseEndTime = new DateValue(0L);
        model.orderType = TXErpModelConst.OrderType.NULL;
        // Likewise status seeds STATUS_ALL, while a missing "status" key passes 0 to valueOf(int).
        model.status = TXErpModelConst.EnrollRecordStatus.STATUS_ALL;
        if (isValidJson(data)) {
            JsonObject json = data.getAsJsonObject();
            if (!isValidJson(json)) {
                return model;
            }
            model.signupPurchaseId = JsonUtils.getLong(json, "signupPurchaseId", 0L);
            model.tradeNo = JsonUtils.getLong(json, "tradeNo", 0L);
            model.studentId = JsonUtils.getLong(json, "studentId", 0L);
            model.studentMobile = JsonUtils.getString(json, "studentMobile", "");
            model.studentName = JsonUtils.getString(json, "studentName", "");

            model.totalPrice = JsonUtils.getDouble(json, "totalPrice", 0d);
            model.studentPayPrice = JsonUtils.getDouble(json, "studentPayPrice", 0d);
            model.studentAccountBalance = JsonUtils.getDouble(json, "studentAccountBalance", 0d);

            model.payType = TXErpModelConst.OrgSignUpChargeType.valueOf(JsonUtils.getInt(json, "payType", 0));
            // Each timestamp is read as a long and wrapped; a missing key gives DateValue(0L), the
            // same as the seed.
            model.payTime = new DateValue(JsonUtils.getLong(json, "payTime", 0L));
            model.purchaseEndTime = new DateValue(JsonUtils.getLong(json, "purchaseEndTime", 0L));
            // The fallback is OrderType.NULL's own numeric value, so a missing key starts from the
            // same constant that was seeded.
            model.orderType = TXErpModelConst.OrderType.valueOf(JsonUtils.getInt(json, "orderType", TXErpModelConst.OrderType.NULL.getValue()));
            model.status = TXErpModelConst.EnrollRecordStatus.valueOf(JsonUtils.getInt(json, "status", 0));
        }
        return model;
    }
}
