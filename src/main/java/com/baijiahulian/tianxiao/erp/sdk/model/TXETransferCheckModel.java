/*
 * Parses the result of a transfer check: a transfer count, the sign-up order id and a list of
 * per-course check entries, each built by TXEEnrollCourseInfoModel.modelWithJson.
 */
package com.baijiahulian.tianxiao.erp.sdk.model;

import com.baijiahulian.tianxiao.model.TXDataModel;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import unnamed.JsonUtils;

public class TXETransferCheckModel extends TXDataModel {
    public int transferSize;// 转课数量
    public long signupPurchaseId;// 报名订单id
    public List<TXEEnrollCourseInfoModel> checkInfoList;// 检查信息列表

    public static TXETransferCheckModel modelWithJson(JsonElement obj) {
        TXETransferCheckModel model = new TXETransferCheckModel();
        // The list is created before any validation, so callers always get a non-null, possibly
        // empty list, even for invalid JSON.
        model.checkInfoList = new ArrayList<>();
        if (isValidJson(obj)) {
            JsonObject item = obj.getAsJsonObject();
            if (isValidJson(item)) {
                model.transferSize = JsonUtils.getInt(item, "transferSize", 0);
                model.signupPurchaseId = JsonUtils.getLong(item, "signupPurchaseId", 0L);

                JsonArray checkInfos = JsonUtils.getJsonArray(item, "checkInfoList");
                // A missing or empty checkInfoList array adds nothing; otherwise every element is
                // parsed and added in array order, with no element skipped.
                if (checkInfos != null && checkInfos.size() > 0) {
                    for (JsonElement checkInfo : checkInfos) {
                        model.checkInfoList.add(TXEEnrollCourseInfoModel.modelWithJson(checkInfo));
                    }
                }
            }
        }
        return model;
    }
}
