package com.baijiahulian.tianxiao.erp.sdk.model;

import com.baijiahulian.tianxiao.erp.sdk.constants.TXErpModelConst;
import com.baijiahulian.tianxiao.model.TXDataModel;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import unnamed.DateValue;
import unnamed.JsonUtils2;

/**
 * Description enroll table
 *
 */

public class TXEOrgEnrollTableModel extends TXDataModel {

    public static final String cache_key = "txe_org_enroll_table_model";

    public long id;
    public long userId;
    public long signupPurchaseId;
    public long tradeNo;
    public long studentId;
    public String studentMobile;
    public String studentName;
    public String studentAvatar;
    public double totalPrice;                       // total price
    public double preferentialPrice;                // preferential price
    public double studentPayPrice;                  // student pay price
    public double studentAccountBalance;            // student account balance
    public TXErpModelConst.OrgSignUpChargeType payType;       // charge type
    public String payTypeStr;                       // charge type string
    public DateValue signUpTime;                    // sign up time
    public DateValue payTime;                       // pay time
    public TXErpModelConst.EnrollRecordStatus status;         // record status
    public TXErpModelConst.OrderType orderType;               // order type
    public String remark;                           // remark
    public TXErpModelConst.EnrollQuitClassStatus quitClass;   // quit class status
    public DateValue purchaseEndTime;               // end time, 0 if missing
    public TXErpModelConst.EnrollTransferClassStatus transferClass;       // transfer class status
    public double transferRefundMoney;              // transfer refund money
    public double transferClassMoney;               // transfer class money
    public TXErpModelConst.TransferStatus transferType;                   // transfer type
    public TXErpModelConst.OrderType transferClassOrder;                  // transfer order type
    public TXErpModelConst.EnrollRefundType transferRefundType;           // refund type
    public String transferRefundTypeStr;

    public List<TXEEnrollOrderCourseModel> courseInfos;     // course info list

    /**
     * Every enum, date and list field is set before parsing, so none of them is null even when the
     * element is invalid. In that case the ids, prices and strings keep their Java defaults of 0
     * and null.
     */
    public static TXEOrgEnrollTableModel modelWithJson(JsonElement jsonElement) {
        TXEOrgEnrollTableModel orgEnrollTableModel = new TXEOrgEnrollTableModel();
        orgEnrollTableModel.courseInfos = new ArrayList<>();
        // Time 0 stands for "not set"; purchaseEndTime uses the same 0 when it is missing.
        orgEnrollTableModel.signUpTime = new DateValue(0L);
        orgEnrollTableModel.payTime = new DateValue(0L);
        orgEnrollTableModel.payType = TXErpModelConst.OrgSignUpChargeType.CASH_CHARGE;
        orgEnrollTableModel.quitClass = TXErpModelConst.EnrollQuitClassStatus.NORMAL;
        // These presets differ from the parse defaults. status starts as STATUS_ALL, but a missing
        // "status" key passes 0 to valueOf. payType starts as CASH_CHARGE, but a missing "payType"
        // key also passes 0.
        orgEnrollTableModel.status = TXErpModelConst.EnrollRecordStatus.STATUS_ALL;
        orgEnrollTableModel.orderType = TXErpModelConst.OrderType.NULL;
        orgEnrollTableModel.transferClass = TXErpModelConst.EnrollTransferClassStatus.NULL;
        orgEnrollTableModel.transferType = TXErpModelConst.TransferStatus.NULL;
        orgEnrollTableModel.transferClassOrder = TXErpModelConst.OrderType.NULL;
        orgEnrollTableModel.transferRefundType = TXErpModelConst.EnrollRefundType.NULL;
        orgEnrollTableModel.purchaseEndTime = new DateValue(0L);
        if (isValidJson(jsonElement)) {
            JsonObject object = jsonElement.getAsJsonObject();
            if (isValidJson(object)) {
                orgEnrollTableModel.id = JsonUtils2.getValue(object, "id", 0L);
                orgEnrollTableModel.userId = JsonUtils2.getValue(object, "userId", 0L);
                orgEnrollTableModel.signupPurchaseId = JsonUtils2.getValue(object, "signupPurchaseId", 0L);
                orgEnrollTableModel.tradeNo = JsonUtils2.getValue(object, "tradeNo", 0L);
                orgEnrollTableModel.studentId = JsonUtils2.getValue(object, "studentId", 0L);
                orgEnrollTableModel.studentMobile = JsonUtils2.getValue(object, "studentMobile", "");
                orgEnrollTableModel.studentName = JsonUtils2.getValue(object, "studentName", "");
                orgEnrollTableModel.studentAvatar = JsonUtils2.getValue(object, "studentAvatar", "");
                orgEnrollTableModel.totalPrice = JsonUtils2.getValue(object, "totalPrice", 0D);
                orgEnrollTableModel.preferentialPrice = JsonUtils2.getValue(object, "preferentialPrice", 0D);
                orgEnrollTableModel.studentPayPrice = JsonUtils2.getValue(object, "studentPayPrice", 0D);
                orgEnrollTableModel.studentAccountBalance = JsonUtils2.getValue(object, "studentAccountBalance", 0D);
                orgEnrollTableModel.payType = TXErpModelConst.OrgSignUpChargeType.valueOf(JsonUtils2.getValue(object, "payType", 0));
                orgEnrollTableModel.payTypeStr = JsonUtils2.getValue(object, "payTypeStr", "");
                // The times are read as long values and wrapped in new DateValue objects,
                // replacing the presets above.
                orgEnrollTableModel.signUpTime = new DateValue(JsonUtils2.getValue(object, "signUpTime", 0L));
                orgEnrollTableModel.payTime = new DateValue(JsonUtils2.getValue(object, "payTime", 0L));
                orgEnrollTableModel.status = TXErpModelConst.EnrollRecordStatus.valueOf(JsonUtils2.getValue(object, "status", 0));
                // orderType uses NULL's own value as its default, so a missing key round-trips
                // through valueOf. transferClassOrder, by contrast, passes -1.
                orgEnrollTableModel.orderType = TXErpModelConst.OrderType.valueOf(JsonUtils2.getValue(object, "orderType", TXErpModelConst.OrderType.NULL.getValue()));
                orgEnrollTableModel.remark = JsonUtils2.getValue(object, "remark", "");
                orgEnrollTableModel.quitClass = TXErpModelConst.EnrollQuitClassStatus.valueOf(JsonUtils2.getValue(object, "quitClass", 0));
                orgEnrollTableModel.purchaseEndTime = new DateValue(JsonUtils2.getValue(object, "purchaseEndTime", 0L));
                // The transfer fields default to -1 when absent, unlike quitClass, status and
                // payType, which default to 0.
                orgEnrollTableModel.transferClass = TXErpModelConst.EnrollTransferClassStatus.valueOf(JsonUtils2.getValue(object, "transferClass", -1));
                orgEnrollTableModel.transferRefundMoney = JsonUtils2.getValue(object, "transferRefundMoney", 0.0D);
                orgEnrollTableModel.transferClassMoney = JsonUtils2.getValue(object, "transferClassMoney", 0.0D);
                orgEnrollTableModel.transferType = TXErpModelConst.TransferStatus.valueOf(JsonUtils2.getValue(object, "transferType", -1));
                orgEnrollTableModel.transferClassOrder = TXErpModelConst.OrderType.valueOf(JsonUtils2.getValue(object, "transferClassOrder", -1));
                orgEnrollTableModel.transferRefundType = TXErpModelConst.EnrollRefundType.valueOf(JsonUtils2.getValue(object, "transferRefundType", -1));
                orgEnrollTableModel.transferRefundTypeStr = JsonUtils2.getValue(object, "transferRefundTypeStr", "");
                // courseInfos keeps the array order, and each element is parsed by
                // TXEEnrollOrderCourseModel.modelWithJson.
                JsonArray array = JsonUtils2.getJsonArray(object, "courseInfos");
                if (null != array && array.size() > 0) {
                    for (JsonElement jsonElement1 : array) {
                        orgEnrollTableModel.courseInfos.add(TXEEnrollOrderCourseModel.modelWithJson(jsonElement1));
                    }
                }
            }
        }
        return orgEnrollTableModel;
    }
}
