/*
 * Parses a transfer sign-up reply into its intermediate sign-up purchase id and a transfer status.
 * When the element fails validation, the status stays NULL and the id stays 0.
 */
package com.baijiahulian.tianxiao.erp.sdk.model;

import com.baijiahulian.tianxiao.erp.sdk.constants.TXErpModelConst;
import com.baijiahulian.tianxiao.model.TXBaseDataModel;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import unnamed.JsonUtils;

/**
 * 转入转出的报名信息
 */
public class TXETransferSignUpModel extends TXBaseDataModel {

    public TXErpModelConst.TransferStatus status;   // 转入转出类型
    public long signupPurchaseId;   // 转入转出中转报名id

    public static TXETransferSignUpModel modelWithJson(JsonElement jsonElement) {

        TXETransferSignUpModel model = new TXETransferSignUpModel();

        // Status is set before the checks, so invalid input leaves NULL here instead of a null
        // field.
        model.status = TXErpModelConst.TransferStatus.NULL;

        if (isValidJson(jsonElement)) {
            JsonObject data = jsonElement.getAsJsonObject();
            if (isValidJson(data)) {

                model.signupPurchaseId = JsonUtils.getValue(data, "signupPurchaseId", 0L);
                // Reads the key transferType, not status, with -1 as the code when it is absent.
                model.status = TXErpModelConst.TransferStatus.valueOf(JsonUtils.getValue(data, "transferType", -1));
            }
        }
        return model;
    }
}
