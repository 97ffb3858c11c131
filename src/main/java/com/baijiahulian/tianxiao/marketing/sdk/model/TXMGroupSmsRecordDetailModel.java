/*
 * Parses one sent group-SMS record (content, send time, count, receivers) from JSON. Equality and
 * hashing cover all four fields, so two records built from the same JSON are equal.
 */
package com.baijiahulian.tianxiao.marketing.sdk.model;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import unnamed.DateValue;
import unnamed.JsonUtils;

public class TXMGroupSmsRecordDetailModel extends TXMDataModel {

    public String content;
    public DateValue sendTime;
    public int count;
    public String receivers;

    /**
     * When isValidJson fails, the model comes back with null strings, a null sendTime and a count
     * of 0.
     */
    public static TXMGroupSmsRecordDetailModel modelWithJson(JsonElement element) {
        TXMGroupSmsRecordDetailModel model = new TXMGroupSmsRecordDetailModel();
        if (isValidJson(element)) {
            JsonObject json = element.getAsJsonObject();
            model.content = JsonUtils.getString(json, "content", "");
            // Always wraps the timestamp in a DateValue, even when "sendTime" is absent (0L), so
            // after a valid parse sendTime is never null.
            model.sendTime = new DateValue(JsonUtils.getLong(json, "sendTime", 0L));
            model.count = JsonUtils.getInt(json, "count", 0);
            model.receivers = JsonUtils.getString(json, "receivers", "");
        }
        return model;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        TXMGroupSmsRecordDetailModel that = (TXMGroupSmsRecordDetailModel) o;

        if (count != that.count) return false;
        // Uses null-safe comparisons because parsing can leave the strings null.
        if (content != null ? !content.equals(that.content) : that.content != null) return false;
        if (sendTime != null ? !sendTime.equals(that.sendTime) : that.sendTime != null)
            return false;
        return receivers != null ? receivers.equals(that.receivers) : that.receivers == null;

    }

    @Override
    public int hashCode() {
        // Combines the fields with the usual 31 multiplier; for example, null content, null
        // sendTime, count 2 and null receivers give 0, then 0, then 2, then 62.
        int result = content != null ? content.hashCode() : 0;
        result = 31 * result + (sendTime != null ? sendTime.hashCode() : 0);
        result = 31 * result + count;
        result = 31 * result + (receivers != null ? receivers.hashCode() : 0);
        return result;
    }

}
