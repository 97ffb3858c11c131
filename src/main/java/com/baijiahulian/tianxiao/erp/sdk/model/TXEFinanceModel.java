/*
 * Holds a page of finance transactions as an array of ListModel rows. The @SerializedName
 * annotations bind the JSON keys payTime, opMoney, opInfo, payTypeStr, statusStr and status onto
 * the display fields when the rows are read with Gson. Equality on the page compares rows in order
 * through ListModel.equals.
 */
package com.baijiahulian.tianxiao.erp.sdk.model;

import com.baijiahulian.tianxiao.model.TXListDataModel;
import com.google.gson.annotations.SerializedName;

import java.util.Arrays;

public class TXEFinanceModel extends TXListDataModel {

    /**
     * Only the six annotated fields take part in equals and hashCode, so rows that differ only in
     * the account, bank or withdrawal fields compare equal.
     */
    public static class ListModel {
        @SerializedName("payTime")
        public String createTime;           // 时间
        @SerializedName("opMoney")
        public String moneyNumber;          // 金额
        @SerializedName("opInfo")
        public String simpleInfo;           // 描述
        @SerializedName("payTypeStr")
        public String transactionType;      // 类型

        @SerializedName("statusStr")
        public String transactionStatus;    // 状态

        @SerializedName("status")
        public String status;             // 状态码

        /**
         * Without annotations, these fields bind under Gson's default naming to JSON keys with the
         * same names as the fields.
         */
        public String accessiblemMoney;// 可提现金额
        public String withdrawMoney;    // 可提现金额
        public String settleMoney;      // 待结算金额
        public String enrollMoney;      // 招生报名费

        public String bankName;
        public String bankID;

        public String ownerName;
        public String avatar; // bank icon

        public String cardType;
        public String cardTypeName; // 描述
        public String cardNo;
        public String cardID;

        public String mobile;   // 手机号
        public int withdrawLeftTimes;   // 可提现次数
        public String withdrawLimit;    // 提现限制


        /**
         * Compares the six annotated fields null-safely; the getClass() test keeps subclasses
         * unequal.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            ListModel listModel = (ListModel) o;

            if (createTime != null ? !createTime.equals(listModel.createTime) : listModel.createTime != null)
                return false;
            if (moneyNumber != null ? !moneyNumber.equals(listModel.moneyNumber) : listModel.moneyNumber != null)
                return false;
            if (simpleInfo != null ? !simpleInfo.equals(listModel.simpleInfo) : listModel.simpleInfo != null)
                return false;
            if (transactionType != null ? !transactionType.equals(listModel.transactionType) : listModel.transactionType != null)
                return false;
            if (transactionStatus != null ? !transactionStatus.equals(listModel.transactionStatus) : listModel.transactionStatus != null)
                return false;
            return status != null ? status.equals(listModel.status) : listModel.status == null;

        }

        /**
         * Uses the same multiplier-31 fold over those six fields, nulls counting as 0, so a row
         * with all of them null hashes to 0.
         */
        @Override
        public int hashCode() {
            int result = createTime != null ? createTime.hashCode() : 0;
            result = 31 * result + (moneyNumber != null ? moneyNumber.hashCode() : 0);
            result = 31 * result + (simpleInfo != null ? simpleInfo.hashCode() : 0);
            result = 31 * result + (transactionType != null ? transactionType.hashCode() : 0);
            result = 31 * result + (transactionStatus != null ? transactionStatus.hashCode() : 0);
            result = 31 * result + (status != null ? status.hashCode() : 0);
            return result;
        }
    }

    /**
     * The equals and hashCode below accept a null array.
     */
    public ListModel[] list;

    /**
     * Arrays.equals treats two null lists as equal and compares rows one by one in order, so the
     * same rows in a different order are unequal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        TXEFinanceModel that = (TXEFinanceModel) o;

        return Arrays.equals(list, that.list);

    }

    /**
     * Arrays.hashCode gives 0 for a null array and otherwise folds each row's hashCode in order,
     * which matches equals.
     */
    @Override
    public int hashCode() {
        return Arrays.hashCode(list);
    }
}
