/*
 * Groups two finance views as nested models: an account summary and a bound bank card. Each has a
 * static modelWithJson that reads keys into String fields, using "----" or "" as display
 * placeholders for missing keys. Each also has hand-written equals and hashCode over all of its
 * fields, so instances compare by content. The outer class holds no state of its own.
 */
package com.baijiahulian.tianxiao.erp.sdk.model;

import com.baijiahulian.tianxiao.model.TXBaseDataModel;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import unnamed.JsonUtils;

public class TXEFinanceMainModel {

    /**
     * Account figures are kept as the strings received, so no number parsing or rounding happens
     * here; several fields read keys with different names.
     */
    public static class AccountInfo extends TXBaseDataModel {

        /**
         * Read from the "balance" key.
         */
        public String accessiblemMoney; // 可提现金额
        /**
         * Read from "freezeMoney".
         */
        public String unaccessibleMoney;// 不可提现金额
        public String withdrawMoney;    // 可提现金额
        public String settleMoney;      // 待结算金额
        /**
         * Read from "signupMoney".
         */
        public String enrollMoney;      // 招生报名费
        /**
         * Read from "assureMoney".
         */
        public String guarantingMoney;  // 保障金
        public int withdrawLeftTimes;   // 可提现次数
        public String withdrawLimit;    // 提现限制


        /**
         * Compares all eight fields, the int first and each String null-safely; the getClass()
         * test keeps an instance of a subclass from equalling an AccountInfo.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            AccountInfo that = (AccountInfo) o;

            if (withdrawLeftTimes != that.withdrawLeftTimes) return false;
            if (accessiblemMoney != null ? !accessiblemMoney.equals(that.accessiblemMoney) : that.accessiblemMoney != null)
                return false;
            if (unaccessibleMoney != null ? !unaccessibleMoney.equals(that.unaccessibleMoney) : that.unaccessibleMoney != null)
                return false;
            if (withdrawMoney != null ? !withdrawMoney.equals(that.withdrawMoney) : that.withdrawMoney != null)
                return false;
            if (settleMoney != null ? !settleMoney.equals(that.settleMoney) : that.settleMoney != null)
                return false;
            if (enrollMoney != null ? !enrollMoney.equals(that.enrollMoney) : that.enrollMoney != null)
                return false;
            if (guarantingMoney != null ? !guarantingMoney.equals(that.guarantingMoney) : that.guarantingMoney != null)
                return false;
            return withdrawLimit != null ? withdrawLimit.equals(that.withdrawLimit) : that.withdrawLimit == null;

        }

        /**
         * Folds the seven strings in declaration order with a multiplier of 31, nulls counting as
         * 0, then adds the int last. With every string null and withdrawLeftTimes 2, the result is
         * 31*0+2 = 2. It uses the same eight fields as equals, so equal objects hash alike.
         */
        @Override
        public int hashCode() {
            int result = accessiblemMoney != null ? accessiblemMoney.hashCode() : 0;
            result = 31 * result + (unaccessibleMoney != null ? unaccessibleMoney.hashCode() : 0);
            result = 31 * result + (withdrawMoney != null ? withdrawMoney.hashCode() : 0);
            result = 31 * result + (settleMoney != null ? settleMoney.hashCode() : 0);
            result = 31 * result + (enrollMoney != null ? enrollMoney.hashCode() : 0);
            result = 31 * result + (guarantingMoney != null ? guarantingMoney.hashCode() : 0);
            result = 31 * result + (withdrawLimit != null ? withdrawLimit.hashCode() : 0);
            result = 31 * result + withdrawLeftTimes;
            return result;
        }

        /**
         * Rejected input leaves every String null and the count 0, while a valid object with a
         * missing key shows "----" (or 0 for the count).
         */
        public static AccountInfo modelWithJson(JsonElement data) {
            AccountInfo model = new AccountInfo();
            if (isValidJson(data)) {
                JsonObject json = data.getAsJsonObject();

                model.accessiblemMoney = JsonUtils.getString(json, "balance", "----");
                model.unaccessibleMoney = JsonUtils.getString(json, "freezeMoney", "----");
                model.withdrawMoney = JsonUtils.getString(json, "withdrawMoney", "----");
                model.settleMoney = JsonUtils.getString(json, "settleMoney", "----");
                model.enrollMoney = JsonUtils.getString(json, "signupMoney", "----");
                model.guarantingMoney = JsonUtils.getString(json, "assureMoney", "----");
                model.withdrawLeftTimes = JsonUtils.getInt(json, "withdrawLeftTimes", 0);
                model.withdrawLimit = JsonUtils.getString(json, "withdrawLimit", "----");
            }
            return model;
        }

    }

    /**
     * Card fields come from snake_case keys, and ownerName is masked during parsing, so only the
     * masked form is stored in this object.
     */
    public static class BankCardInfo extends TXBaseDataModel {

        public String cardNo;
        public String bankName;
        public String bankNo;
        public String ownerName;
        /**
         * Read from "bank_icon_url".
         */
        public String avatar;   // bank icon
        public String cardType;
        public String mobile;   // 手机号
        public String cardID;   // 银行卡ID
        public String cardTypeName;  // 银行卡描述


        /**
         * Compares all nine String fields null-safely, including the already masked ownerName, so
         * two cards whose owner names differ only in the second character compare equal.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            BankCardInfo that = (BankCardInfo) o;

            if (cardNo != null ? !cardNo.equals(that.cardNo) : that.cardNo != null) return false;
            if (bankName != null ? !bankName.equals(that.bankName) : that.bankName != null)
                return false;
            if (bankNo != null ? !bankNo.equals(that.bankNo) : that.bankNo != null) return false;
            if (ownerName != null ? !ownerName.equals(that.ownerName) : that.ownerName != null)
                return false;
            if (avatar != null ? !avatar.equals(that.avatar) : that.avatar != null) return false;
            if (cardType != null ? !cardType.equals(that.cardType) : that.cardType != null)
                return false;
            if (mobile != null ? !mobile.equals(that.mobile) : that.mobile != null) return false;
            if (cardID != null ? !cardID.equals(that.cardID) : that.cardID != null) return false;
            return cardTypeName != null ? cardTypeName.equals(that.cardTypeName) : that.cardTypeName == null;

        }

        /**
         * Uses the same multiplier-31 fold over the nine fields in declaration order, nulls
         * counting as 0, which keeps it in step with equals.
         */
        @Override
        public int hashCode() {
            int result = cardNo != null ? cardNo.hashCode() : 0;
            result = 31 * result + (bankName != null ? bankName.hashCode() : 0);
            result = 31 * result + (bankNo != null ? bankNo.hashCode() : 0);
            result = 31 * result + (ownerName != null ? ownerName.hashCode() : 0);
            result = 31 * result + (avatar != null ? avatar.hashCode() : 0);
            result = 31 * result + (cardType != null ? cardType.hashCode() : 0);
            result = 31 * result + (mobile != null ? mobile.hashCode() : 0);
            result = 31 * result + (cardID != null ? cardID.hashCode() : 0);
            result = 31 * result + (cardTypeName != null ? cardTypeName.hashCode() : 0);
            return result;
        }

        /**
         * Rejected input leaves every field null. For missing keys, bankNo, avatar, cardType,
         * mobile, cardID and cardTypeName fall back to "", and the rest fall back to "----".
         */
        public static BankCardInfo modelWithJson(JsonElement data) {
            BankCardInfo model = new BankCardInfo();
            if (isValidJson(data)) {
                JsonObject json = data.getAsJsonObject();

                // get bank card info

                model.cardNo = JsonUtils.getString(json, "card_no", "----");
                model.bankName = JsonUtils.getString(json, "bank_name", "----");
                model.bankNo = JsonUtils.getString(json, "bank_no", "");
                // The mask keeps the first character and replaces only the second: "Ann" becomes
                // "A*n", "AB" becomes "A*", and the "----" fallback becomes "-*--". Names of one
                // character are left unchanged.
                model.ownerName = JsonUtils.getString(json, "owner_name", "----");
                // mask the second character of the owner's name
                if (model.ownerName != null && model.ownerName.length() >= 2)
                    model.ownerName = model.ownerName.substring(0,1) + "*" + model.ownerName.substring(2, model.ownerName.length());
                model.avatar = JsonUtils.getString(json, "bank_icon_url", "");
                model.cardType = JsonUtils.getString(json, "card_type", "");
                model.mobile = JsonUtils.getString(json, "owner_mobile", "");
                model.cardID = JsonUtils.getString(json, "card_id", "");
                model.cardTypeName = JsonUtils.getString(json, "card_type_name", "");

            }
            return model;
        }

    }



}
