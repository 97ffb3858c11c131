/*
 * Parses one referral broker from JSON. Mobile and name come from the "brokerPhone" and
 * "brokerName" keys, and each missing value gets a default.
 */
package com.baijiahulian.tianxiao.marketing.sdk.model;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import unnamed.JsonUtils;

public class TXMIntroduceBrokerItemModel extends TXMDataModel {

    public long id;
    public String mobile;
    public String name;
    public int accountType;
    public String accountNum;  // 当申请时没有得到任何账户，默认为空字符串
    public String headPic;

    public static TXMIntroduceBrokerItemModel modelWithJson(JsonElement elememt) {
        TXMIntroduceBrokerItemModel model = new TXMIntroduceBrokerItemModel();
        // Checks for null and for a JSON object first, because Gson's getAsJsonObject throws on
        // non-object elements; any other input yields an empty model.
        JsonObject json = (elememt != null && elememt.isJsonObject()) ? elememt.getAsJsonObject() : null;
        if (json != null && isValidJson(json)) {
            // On a missing or invalid object, id stays 0 and all strings stay null rather than "".
            model.id = JsonUtils.getLong(json, "id", 0L);
            model.mobile = JsonUtils.getString(json, "brokerPhone", "");
            model.name = JsonUtils.getString(json, "brokerName", "");
            model.accountType = JsonUtils.getInt(json, "accountType", 0);
            model.accountNum = JsonUtils.getString(json, "accountNum", "");
            model.headPic = JsonUtils.getString(json, "headPic", "");
        }
        return model;
    }

}
