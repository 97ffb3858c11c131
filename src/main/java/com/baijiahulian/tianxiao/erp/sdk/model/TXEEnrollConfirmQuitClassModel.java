/*
 * Parses the confirmation data for quitting a class: the refund amount, type, time and label, plus
 * other purchases as TXEEnrollQuitClassOrderModel and signed-up courses as
 * TXEEnrollQuitClassCourseModel. Every enum, date and list field is preset before validation, so a
 * rejected element still yields a model whose only null field is refundTypeStr.
 */
package com.baijiahulian.tianxiao.erp.sdk.model;

import com.baijiahulian.tianxiao.erp.sdk.constants.TXErpModelConst.EnrollRefundType;
import com.baijiahulian.tianxiao.model.TXDataModel;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import unnamed.DateValue;
import unnamed.JsonUtils;

public class TXEEnrollConfirmQuitClassModel extends TXDataModel {

    public double refundMoney;
    public EnrollRefundType refundType;
    public DateValue refundTime;
    public String refundTypeStr;

    public List<TXEEnrollQuitClassOrderModel> otherPurchase;

    public List<TXEEnrollQuitClassCourseModel> signupCourseList;

    public static TXEEnrollConfirmQuitClassModel modelWithJson(JsonElement jsonElement) {
        TXEEnrollConfirmQuitClassModel model = new TXEEnrollConfirmQuitClassModel();
        model.refundType = EnrollRefundType.STUDENT_ACCOUT;
        // refundTime starts as a DateValue of 0 rather than null; a missing "refundTime" key in
        // accepted JSON also passes 0.
        model.refundTime = new DateValue(0L);
        model.otherPurchase = new ArrayList<>();
        model.signupCourseList = new ArrayList<>();

        if (isValidJson(jsonElement)) {
            JsonObject jsonObject = jsonElement.getAsJsonObject();
            if (isValidJson(jsonObject)) {
                model.refundMoney = JsonUtils.getDouble(jsonObject, "refundMoney", 0d);
                // This replaces the STUDENT_ACCOUT preset with whatever EnrollRefundType.valueOf
                // returns for the "refundType" int, using 0 when the key is missing.
                model.refundType = EnrollRefundType.valueOf(JsonUtils.getInt(jsonObject, "refundType", 0));
                model.refundTime = new DateValue(JsonUtils.getLong(jsonObject, "refundTime", 0l));
                model.refundTypeStr = JsonUtils.getString(jsonObject, "refundTypeStr", "");

                // When the key is absent, the preset empty list is kept. Each item is parsed in
                // array order, with no size cap.
                JsonArray array = JsonUtils.getJsonArray(jsonObject, "otherPurchase");
                if (array != null) {
                    model.otherPurchase = new ArrayList<>();
                    for (int i = 0; i < array.size(); i++)
                        model.otherPurchase.add(TXEEnrollQuitClassOrderModel.modelWithJson(array.get(i)));
                }

                // The local array variable is reused for the second list, and the same absent-key
                // rule applies.
                array = JsonUtils.getJsonArray(jsonObject, "signupCourseList");
                if (array != null) {
                    model.signupCourseList = new ArrayList<>();
                    for (int i = 0; i < array.size(); i++)
                        model.signupCourseList.add(TXEEnrollQuitClassCourseModel.modelWithJson(array.get(i)));
                }
            }
        }
        return model;
    }
}
