/*
 * Parses the details of one class transfer: the sign-up order id, the student's name and mobile,
 * refund and payment info, and the outgoing and incoming course info, with each nested object
 * handed to its own model's modelWithJson.
 */
package com.baijiahulian.tianxiao.erp.sdk.model;

import com.baijiahulian.tianxiao.model.TXBaseDataModel;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import unnamed.JsonUtils;

public class TXETransferDetailModel extends TXBaseDataModel {
    public long signupPurchaseId; // id
    public TXETransferRefundPayInfoModel refundPayInfo;// 退款支付信息
    public String studentName;// 学生姓名
    public String studentMobile;// 手机号码
    public TXETransferCourseInfoModel transferOutCourseInfo;// 转出课程信息
    public TXETransferCourseInfoModel transferInCourseInfo;// 转入课程信息

    public static TXETransferDetailModel modelWithJson(JsonElement obj) {
        TXETransferDetailModel model = new TXETransferDetailModel();
        // Each nested model is first built from null so it holds that model's defaults; the three
        // fields are therefore never null, even when the JSON or a nested object is missing.
        model.refundPayInfo = TXETransferRefundPayInfoModel.modelWithJson(null);
        model.transferOutCourseInfo = TXETransferCourseInfoModel.modelWithJson(null);
        model.transferInCourseInfo = TXETransferCourseInfoModel.modelWithJson(null);
        if (isValidJson(obj)) {
            JsonObject item = obj.getAsJsonObject();
            if (isValidJson(item)) {
                model.signupPurchaseId = JsonUtils.getLong(item, "signupPurchaseId", 0L);
                model.studentName = JsonUtils.getString(item, "studentName", "");
                model.studentMobile = JsonUtils.getString(item, "studentMobile", "");

                JsonObject refundPayInfo = JsonUtils.getJsonObject(item, "refundPayInfo");
                // A nested object replaces its placeholder only when it is valid JSON; otherwise
                // the default-filled instance built above is kept.
                if (isValidJson(refundPayInfo)) {
                    model.refundPayInfo = TXETransferRefundPayInfoModel.modelWithJson(refundPayInfo);
                }
                JsonObject transferOutCourseInfo = JsonUtils.getJsonObject(item, "transferOutCourseInfo");
                if (isValidJson(transferOutCourseInfo)) {
                    model.transferOutCourseInfo = TXETransferCourseInfoModel.modelWithJson(transferOutCourseInfo);
                }
                JsonObject transferInCourseInfo = JsonUtils.getJsonObject(item, "transferInCourseInfo");
                if (isValidJson(transferInCourseInfo)) {
                    model.transferInCourseInfo = TXETransferCourseInfoModel.modelWithJson(transferInCourseInfo);
                }
            }
        }
        return model;
    }
}
