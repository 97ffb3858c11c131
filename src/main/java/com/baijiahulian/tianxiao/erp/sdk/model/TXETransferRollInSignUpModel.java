/*
 * Parses the response of a transfer-in sign-up: the resulting sign-up order id and a status read
 * as a TransferStatus enum.
 */
package com.baijiahulian.tianxiao.erp.sdk.model;

import com.baijiahulian.tianxiao.erp.sdk.constants.TXErpModelConst;
import com.baijiahulian.tianxiao.model.TXBaseDataModel;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import unnamed.JsonUtils;

public class TXETransferRollInSignUpModel extends TXBaseDataModel {
    public long signupPurchaseId;
    public TXErpModelConst.TransferStatus status;

    public static TXETransferRollInSignUpModel modelWithJson(JsonElement obj) {
        TXETransferRollInSignUpModel model = new TXETransferRollInSignUpModel();
        // Status defaults to TransferStatus.NULL, so invalid JSON gives a non-null status with
        // order id 0; a missing status key passes -1 to valueOf.
        model.status = TXErpModelConst.TransferStatus.NULL;
        if (isValidJson(obj)) {
            JsonObject item = obj.getAsJsonObject();
            if (isValidJson(item)) {
                model.signupPurchaseId = JsonUtils.getLong(item, "signupPurchaseId", 0L);
                model.status = TXErpModelConst.TransferStatus.valueOf(JsonUtils.getInt(item, "status", -1));
            }
        }
        return model;
    }
}
