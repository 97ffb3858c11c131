/*
 * Models one referral record: who was referred, by which broker, its status, creation time and
 * linked gift. modelWithJson fills every field, falling back to "" or 0 when a key is missing.
 * equals and hashCode cover all ten fields. clone makes a field copy for editing apart from the
 * parsed original.
 */
package com.baijiahulian.tianxiao.marketing.sdk.model;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import unnamed.JsonUtils;

/**
 * Reference,介绍记录
 */
public class TXMIntroduceCustomRecordModel extends TXMDataModel implements Cloneable {

    /**
     * Read with getInt, so it is an int here, while giftId and createTime are longs.
     */
    public int id;
    public String referralName;
    public String referralPhone;
    public String referralDesc;
    public String brokerName;
    public String brokerPhone;
    public int status;
    /**
     * A raw long taken straight from "createTime"; unlike the detail models it is not wrapped in a
     * DateValue.
     */
    public long createTime;
    public long giftId;
    public String giftDesc;

    /**
     * Each key maps to the field of the same name. If isValidJson fails, strings stay null instead
     * of "".
     */
    public static TXMIntroduceCustomRecordModel modelWithJson(JsonElement element) {
        TXMIntroduceCustomRecordModel model = new TXMIntroduceCustomRecordModel();
        if (isValidJson(element)) {
            JsonObject json = element.getAsJsonObject();
            model.id = JsonUtils.getInt(json, "id", 0);
            model.referralName = JsonUtils.getString(json, "referralName", "");
            model.referralPhone = JsonUtils.getString(json, "referralPhone", "");
            model.referralDesc = JsonUtils.getString(json, "referralDesc", "");
            model.brokerName = JsonUtils.getString(json, "brokerName", "");
            model.brokerPhone = JsonUtils.getString(json, "brokerPhone", "");
            model.status = JsonUtils.getInt(json, "status", 0);
            model.createTime = JsonUtils.getLong(json, "createTime", 0L);
            model.giftId = JsonUtils.getLong(json, "giftId", 0L);
            model.giftDesc = JsonUtils.getString(json, "giftDesc", "");
        }
        return model;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        TXMIntroduceCustomRecordModel that = (TXMIntroduceCustomRecordModel) o;

        // Checks the primitive fields first because they are cheap; then it makes a null-safe
        // comparison of each string.
        if (id != that.id) return false;
        if (status != that.status) return false;
        if (createTime != that.createTime) return false;
        if (giftId != that.giftId) return false;
        if (referralName != null ? !referralName.equals(that.referralName) : that.referralName != null)
            return false;
        if (referralPhone != null ? !referralPhone.equals(that.referralPhone) : that.referralPhone != null)
            return false;
        if (referralDesc != null ? !referralDesc.equals(that.referralDesc) : that.referralDesc != null)
            return false;
        if (brokerName != null ? !brokerName.equals(that.brokerName) : that.brokerName != null)
            return false;
        if (brokerPhone != null ? !brokerPhone.equals(that.brokerPhone) : that.brokerPhone != null)
            return false;
        return giftDesc != null ? giftDesc.equals(that.giftDesc) : that.giftDesc == null;

    }

    @Override
    public int hashCode() {
        // Seeds with id and folds each long as high ^ low; for example, createTime 1 gives (int)(1
        // ^ 0) = 1 before the multiply by 31.
        int result = id;
        result = 31 * result + (referralName != null ? referralName.hashCode() : 0);
        result = 31 * result + (referralPhone != null ? referralPhone.hashCode() : 0);
        result = 31 * result + (referralDesc != null ? referralDesc.hashCode() : 0);
        result = 31 * result + (brokerName != null ? brokerName.hashCode() : 0);
        result = 31 * result + (brokerPhone != null ? brokerPhone.hashCode() : 0);
        result = 31 * result + status;
        result = 31 * result + (int) (createTime ^ (createTime >>> 32));
        result = 31 * result + (int) (giftId ^ (giftId >>> 32));
        result = 31 * result + (giftDesc != null ? giftDesc.hashCode() : 0);
        return result;
    }

    @Override
    public TXMIntroduceCustomRecordModel clone() {
        TXMIntroduceCustomRecordModel model = null;
        try {
            model = (TXMIntroduceCustomRecordModel) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return model;
    }

}
