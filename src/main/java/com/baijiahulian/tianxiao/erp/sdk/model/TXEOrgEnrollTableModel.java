/*
 * Holds one enroll order record: ids, student contact fields, prices, times wrapped in DateValue,
 * several TXErpModelConst status enums and a list of TXEEnrollOrderCourseModel course entries.
 * modelWithJson first gives every enum, time and list field a fallback, then, only for a valid
 * JSON object, overwrites each field from its key, using JsonUtils defaults and mapping integer
 * codes to enums through valueOf. The model itself is never null; on invalid input the fallbacks
 * remain and the string fields stay null.
 */
package com.baijiahulian.tianxiao.erp.sdk.model;

import com.baijiahulian.tianxiao.erp.sdk.constants.TXErpModelConst;
import com.baijiahulian.tianxiao.model.TXDataModel;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import unnamed.DateValue;
import unnamed.JsonUtils;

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

    public static TXEOrgEnrollTableModel modelWithJson(JsonElement jsonElement) {
        TXEOrgEnrollTableModel orgEnrollTableModel = new TXEOrgEnrollTableModel();
        orgEnrollTableModel.courseInfos = new ArrayList<>();
        // The DateValue(0L) placeholders keep the time fields non-null even when the input is
        // rejected.
        orgEnrollTableModel.signUpTime = new DateValue(0L);
        orgEnrollTableModel.payTime = new DateValue(0L);
        // These fallbacks differ from those used later for a missing key in a valid object:
        // payType, status and quitClass start as CASH_CHARGE, STATUS_ALL and NORMAL here, but are
        // later mapped from code 0, and TXErpModelConst decides whether code 0 gives the same
        // constants.
        orgEnrollTableModel.payType = TXErpModelConst.OrgSignUpChargeType.CASH_CHARGE;
        orgEnrollTableModel.quitClass = TXErpModelConst.EnrollQuitClassStatus.NORMAL;
        orgEnrollTableModel.status = TXErpModelConst.EnrollRecordStatus.STATUS_ALL;
        // The order and transfer enums start at their NULL constants, so a record that was not
        // parsed reads as having no order or transfer details.
        orgEnrollTableModel.orderType = TXErpModelConst.OrderType.NULL;
        orgEnrollTableModel.transferClass = TXErpModelConst.EnrollTransferClassStatus.NULL;
        orgEnrollTableModel.transferType = TXErpModelConst.TransferStatus.NULL;
        orgEnrollTableModel.transferClassOrder = TXErpModelConst.OrderType.NULL;
        orgEnrollTableModel.transferRefundType = TXErpModelConst.EnrollRefundType.NULL;
        orgEnrollTableModel.purchaseEndTime = new DateValue(0L);
        if (isValidJson(jsonElement)) {
            JsonObject object = jsonElement.getAsJsonObject();
            if (isValidJson(object)) {
                // Ids default to 0 when absent, so a real zero from the server cannot be told
                // apart from a missing key.
                orgEnrollTableModel.id = JsonUtils.getValue(object, "id", 0L);
                orgEnrollTableModel.userId = JsonUtils.getValue(object, "userId", 0L);
                orgEnrollTableModel.signupPurchaseId = JsonUtils.getValue(object, "signupPurchaseId", 0L);
                orgEnrollTableModel.tradeNo = JsonUtils.getValue(object, "tradeNo", 0L);
                orgEnrollTableModel.studentId = JsonUtils.getValue(object, "studentId", 0L);
                orgEnrollTableModel.studentMobile = JsonUtils.getValue(object, "studentMobile", "");
                orgEnrollTableModel.studentName = JsonUtils.getValue(object, "studentName", "");
                orgEnrollTableModel.studentAvatar = JsonUtils.getValue(object, "studentAvatar", "");
                orgEnrollTableModel.totalPrice = JsonUtils.getValue(object, "totalPrice", 0D);
                orgEnrollTableModel.preferentialPrice = JsonUtils.getValue(object, "preferentialPrice", 0D);
                orgEnrollTableModel.studentPayPrice = JsonUtils.getValue(object, "studentPayPrice", 0D);
                orgEnrollTableModel.studentAccountBalance = JsonUtils.getValue(object, "studentAccountBalance", 0D);
                orgEnrollTableModel.payType = TXErpModelConst.OrgSignUpChargeType.valueOf(JsonUtils.getValue(object, "payType", 0));
                orgEnrollTableModel.payTypeStr = JsonUtils.getValue(object, "payTypeStr", "");
                // Times arrive as long numbers and are wrapped in new DateValue objects; a missing
                // key gives DateValue(0L), the same as the placeholder.
                orgEnrollTableModel.signUpTime = new DateValue(JsonUtils.getValue(object, "signUpTime", 0L));
                orgEnrollTableModel.payTime = new DateValue(JsonUtils.getValue(object, "payTime", 0L));
                orgEnrollTableModel.status = TXErpModelConst.EnrollRecordStatus.valueOf(JsonUtils.getValue(object, "status", 0));
                // The missing-key default here is OrderType.NULL's own code, so an absent key maps
                // back through valueOf from that code.
                orgEnrollTableModel.orderType = TXErpModelConst.OrderType.valueOf(JsonUtils.getValue(object, "orderType", TXErpModelConst.OrderType.NULL.getValue()));
                orgEnrollTableModel.remark = JsonUtils.getValue(object, "remark", "");
                orgEnrollTableModel.quitClass = TXErpModelConst.EnrollQuitClassStatus.valueOf(JsonUtils.getValue(object, "quitClass", 0));
                orgEnrollTableModel.purchaseEndTime = new DateValue(JsonUtils.getValue(object, "purchaseEndTime", 0L));
                // The four transfer enum codes below fall back to -1 when absent; what valueOf
                // returns for -1 is decided in TXErpModelConst.
                orgEnrollTableModel.transferClass = TXErpModelConst.EnrollTransferClassStatus.valueOf(JsonUtils.getValue(object, "transferClass", -1));
                orgEnrollTableModel.transferRefundMoney = JsonUtils.getValue(object, "transferRefundMoney", 0.0D);
                orgEnrollTableModel.transferClassMoney = JsonUtils.getValue(object, "transferClassMoney", 0.0D);
                orgEnrollTableModel.transferType = TXErpModelConst.TransferStatus.valueOf(JsonUtils.getValue(object, "transferType", -1));
                // Uses OrderType like orderType, but with a literal -1 default instead of
                // OrderType.NULL's code, so a missing key may map to a different constant if those
                // two codes differ.
                orgEnrollTableModel.transferClassOrder = TXErpModelConst.OrderType.valueOf(JsonUtils.getValue(object, "transferClassOrder", -1));
                orgEnrollTableModel.transferRefundType = TXErpModelConst.EnrollRefundType.valueOf(JsonUtils.getValue(object, "transferRefundType", -1));
                orgEnrollTableModel.transferRefundTypeStr = JsonUtils.getValue(object, "transferRefundTypeStr", "");
                // Course entries are parsed last and appended to the list created at the start, in
                // array order; a missing or empty array leaves that list empty rather than null.
                JsonArray array = JsonUtils.getJsonArray(object, "courseInfos");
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
