/*
 * Holds the reply to a group-SMS send request. The reply gives a record id, a send status, counts,
 * and a local batch limit. Two helper checks read the status and compare the student count against
 * the local limit.
 */
package com.baijiahulian.tianxiao.marketing.sdk.model;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import unnamed.JsonUtils;

public class TXMGroupSmsSendSmsResultModel extends TXMDataModel {

    /**
     * These are the two known sendStatus values; any other int makes isNeedNativeSend false.
     */
    public static final int STATUS_SUCCESS = 0;
    public static final int STATUS_ZERO = 1;

    /**
     * A source-only marker annotation with no members, dropped at compile time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface STATUS {
    }

    @SerializedName("recordId")
    public long recordId;
    @SerializedName("sendStatus")
    public int sendStatus;
    @SerializedName("totalStuCount")
    public int totalStuCount;
    @SerializedName("leftSmsCount")
    public int leftSmsCount;
    @SerializedName("localBatchSendCount")
    public int localBatchSendCount;

    /**
     * True only when sendStatus is 1 (STATUS_ZERO).
     */
    public boolean isNeedNativeSend() {
        return sendStatus == STATUS_ZERO;
    }

    public boolean isOverNativeSendCount() {
        // Strictly greater: with 120 students and a limit of 100 this is true, and with 100 and
        // 100 it is false.
        return totalStuCount > localBatchSendCount;
    }

    public static TXMGroupSmsSendSmsResultModel modelWithJson(JsonElement element) {
        TXMGroupSmsSendSmsResultModel model = new TXMGroupSmsSendSmsResultModel();
        if (isValidJson(element)) {
            JsonObject json = element.getAsJsonObject();
            model.recordId = JsonUtils.getLong(json, "recordId", 0L);
            // A missing "sendStatus" reads as 0, which equals STATUS_SUCCESS.
            model.sendStatus = JsonUtils.getInt(json, "sendStatus", 0);
            model.totalStuCount = JsonUtils.getInt(json, "totalStuCount", 0);
            model.leftSmsCount = JsonUtils.getInt(json, "leftSmsCount", 0);
            model.localBatchSendCount = JsonUtils.getInt(json, "localBatchSendCount", 0);
        }
        return model;
    }

}
