/*
 * Parses a JSON object's list array into TXCCommentModel entries, handing each element to
 * TXCCommentModel.modelWithJson.
 */
package com.baijiahulian.tianxiao.crm.sdk.model;

import com.baijiahulian.tianxiao.model.TXListDataModel;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;

import unnamed.JsonUtils;

public class TXCommentListDataModel extends TXListDataModel {
    /**
     * Initialized at declaration, so list is empty rather than null when the input is invalid or
     * has no list array.
     */
    public ArrayList<TXCCommentModel> list=new ArrayList<>();

    public static TXCommentListDataModel modelWithJson(JsonElement  json){
        TXCommentListDataModel model=new TXCommentListDataModel();
        if(isValidJson(json)){
            JsonObject jsonObject=json.getAsJsonObject();
            if(isValidJson(jsonObject)){
                JsonArray array=JsonUtils.getJsonArray(jsonObject,"list");
                if(array!=null) {
                    for (int i = 0; i < array.size(); i++) {
                        // Elements are added in array order, and each one is passed to
                        // TXCCommentModel.modelWithJson as is.
                        model.list.add(TXCCommentModel.modelWithJson(array.get(i)));
                    }
                }
            }
        }
        return model;
    }
}
