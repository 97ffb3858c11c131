/*
 * Parses whether the campus has a payment password from the "isPayPwdExist" int.
 */
package com.baijiahulian.tianxiao.account.sdk.model;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import unnamed.JsonUtils;

/**
 * 校区当前是否存在支付密码
 */

public class TXAPayPasswordExistModel extends TXADataModel {
    @SerializedName("isPayPwdExist")
    public boolean isPayPwdExist;

    public static TXAPayPasswordExistModel modelWithJson(JsonElement json) {
        TXAPayPasswordExistModel model = new TXAPayPasswordExistModel();
        if (!isValidJson(json)) {
            return model;
        }

        JsonObject obj = json.getAsJsonObject();
        // Inverted mapping: 0 gives true, while 1, a missing field or any other value gives false.
        model.isPayPwdExist = JsonUtils.getInt(obj, "isPayPwdExist", 1) == 0;
        return model;
    }
}
