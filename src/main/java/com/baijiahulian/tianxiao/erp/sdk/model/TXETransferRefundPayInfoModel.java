/*
 * Parses a transfer's refund and payment information: the transfer mode, refund amount, method and
 * time, and the payment amount, method text and time.
 */
package com.baijiahulian.tianxiao.erp.sdk.model;

import com.baijiahulian.tianxiao.erp.sdk.constants.TXErpModelConst;
import com.baijiahulian.tianxiao.model.TXBaseDataModel;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import unnamed.DateValue;
import unnamed.JsonUtils;

/**
 * 退款支付信息
 */
public class TXETransferRefundPayInfoModel extends TXBaseDataModel {
    public TXErpModelConst.TransferStatus transferType;//转课模式
    public double refundMoney;//退款金额
    public TXErpModelConst.EnrollRefundType refundType;//退款方式
    public String refundTypeStr;
    public DateValue refundTime;//退款时间
    public double payMoney;//支付金额
    public String payTypeStr;//支付方式
    public DateValue payTime;//支付时间

    public static TXETransferRefundPayInfoModel modelWithJson(JsonElement obj) {
        TXETransferRefundPayInfoModel model = new TXETransferRefundPayInfoModel();
        // Both enums and both times are set before validation, so an instance built from null, as
        // TXETransferDetailModel does for its placeholder, has NULL enums and zero DateValues
        // instead of null fields.
        model.transferType = TXErpModelConst.TransferStatus.NULL;
        model.refundType = TXErpModelConst.EnrollRefundType.NULL;
        model.refundTime = new DateValue(0L);
        model.payTime = new DateValue(0L);
        if (isValidJson(obj)) {
            JsonObject item = obj.getAsJsonObject();
            if (isValidJson(item)) {
                // Missing transferType or refundType keys pass -1 to the enum's valueOf, which
                // decides the resulting constant.
                model.transferType = TXErpModelConst.TransferStatus.valueOf(JsonUtils.getInt(item, "transferType", -1));
                model.refundMoney = JsonUtils.getDouble(item, "refundMoney", 0.);
                model.refundType = TXErpModelConst.EnrollRefundType.valueOf(JsonUtils.getInt(item, "refundType", -1));
                // refundTypeStr is read separately from the refundType enum and kept as sent;
                // nothing here keeps the two in agreement.
                model.refundTypeStr = JsonUtils.getString(item, "refundTypeStr", "");
                model.refundTime = new DateValue(JsonUtils.getLong(item, "refundTime", 0L));
                model.payMoney = JsonUtils.getDouble(item, "payMoney", 0.);
                model.payTypeStr = JsonUtils.getString(item, "payTypeStr", "");
                model.payTime = new DateValue(JsonUtils.getLong(item, "payTime", 0L));
            }
        }
        return model;
    }
}
