/*
 * Holds one commission settlement record for a broker and builds it from a server JSON object
 * through modelWithJson, which copies each known key into a public field and falls back to an
 * empty string or zero when a key is missing. equals and hashCode use every field, so two records
 * read from the same data match in collections, and clone gives a field-by-field copy that can be
 * edited without touching the original.
 */
package com.baijiahulian.tianxiao.marketing.sdk.model;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import unnamed.JsonUtils;

/**
 * Implementing Cloneable is what lets super.clone() in clone succeed instead of throwing.
 */
public class TXMIntroduceMoneyModel extends TXMDataModel implements Cloneable {
    public String brokerName;//员工名字
    public String brokerPhone;//员工号码
    public String accountType;//账户类型
    public String accountNum;//账户号码
    public String amount;//提成金额
    public String month;//结算月份，例如：3月份
    public long settleTime;//结算时间戳
    public long lastMarkTime;//最后标记为已打款时间戳
    public long partyId;//营销id

    public static TXMIntroduceMoneyModel modelWithJson(JsonElement json) {
        TXMIntroduceMoneyModel model = new TXMIntroduceMoneyModel();
        // When isValidJson rejects the input, the model is still returned with its Java defaults
        // (null strings, zero times), so callers always get a non-null object.
        if (isValidJson(json)) {
            JsonObject jsonObject = json.getAsJsonObject();
            model.brokerName = JsonUtils.getString(jsonObject, "brokerName", "");
            model.brokerPhone = JsonUtils.getString(jsonObject, "brokerPhone", "");
            model.accountType = JsonUtils.getString(jsonObject, "accountType", "");
            model.accountNum = JsonUtils.getString(jsonObject, "accountNum", "");
            model.amount = JsonUtils.getString(jsonObject, "amount", "");
            model.settleTime = JsonUtils.getLong(jsonObject, "settleTime", 0L);
            model.lastMarkTime = JsonUtils.getLong(jsonObject, "lastMarkTime", 0L);
            // partyId is filled from the "activityId" key, not from a key named after the field.
            model.partyId = JsonUtils.getLong(jsonObject, "activityId", 0L);
        }
        return model;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        TXMIntroduceMoneyModel that = (TXMIntroduceMoneyModel) o;

        if (settleTime != that.settleTime) return false;
        if (lastMarkTime != that.lastMarkTime) return false;
        if (partyId != that.partyId) return false;
        // Each string check is null-aware: two nulls count as equal, and one null against a value
        // counts as different.
        if (brokerName != null ? !brokerName.equals(that.brokerName) : that.brokerName != null)
            return false;
        if (brokerPhone != null ? !brokerPhone.equals(that.brokerPhone) : that.brokerPhone != null)
            return false;
        if (accountType != null ? !accountType.equals(that.accountType) : that.accountType != null)
            return false;
        if (accountNum != null ? !accountNum.equals(that.accountNum) : that.accountNum != null)
            return false;
        if (amount != null ? !amount.equals(that.amount) : that.amount != null) return false;
        return month != null ? month.equals(that.month) : that.month == null;

    }

    @Override
    public int hashCode() {
        // Combines the same fields that equals checks using the usual multiply-by-31 pattern; each
        // long is folded to an int by XOR of its high and low 32 bits, so a settleTime of 0 adds
        // 0.
        int result = brokerName != null ? brokerName.hashCode() : 0;
        result = 31 * result + (brokerPhone != null ? brokerPhone.hashCode() : 0);
        result = 31 * result + (accountType != null ? accountType.hashCode() : 0);
        result = 31 * result + (accountNum != null ? accountNum.hashCode() : 0);
        result = 31 * result + (amount != null ? amount.hashCode() : 0);
        result = 31 * result + (int) (settleTime ^ (settleTime >>> 32));
        result = 31 * result + (int) (lastMarkTime ^ (lastMarkTime >>> 32));
        result = 31 * result + (month != null ? month.hashCode() : 0);
        result = 31 * result + (int) (partyId ^ (partyId >>> 32));
        return result;
    }

    @Override
    public TXMIntroduceMoneyModel clone() {
        TXMIntroduceMoneyModel o = null;
        try {
            // super.clone() copies the fields shallowly; the String fields are shared, which has
            // no effect because String is immutable.
            o = (TXMIntroduceMoneyModel) super.clone();
        } catch (CloneNotSupportedException e) {
            // If the clone call throws, the stack trace is printed and the method returns null.
            e.printStackTrace();
        }
        return o;
    }
}
