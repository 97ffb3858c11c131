/*
 * Builds a list of consult class items from a JSON object's list array, converting each element
 * with TXCConsultClassItemModel.modelWithJson.
 */
package com.baijiahulian.tianxiao.crm.sdk.model;

import com.baijiahulian.tianxiao.model.TXListDataModel;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import unnamed.JsonUtils;

public class TXConsultClassListModel extends TXListDataModel {
    public List<TXCConsultClassItemModel> list;

    public static TXConsultClassListModel modelWithJson(JsonElement json){
        TXConsultClassListModel model=new TXConsultClassListModel();
        // The list is created before any validity check, so callers always get a non-null list,
        // which is empty when the JSON is invalid or holds no list array.
        model.list=new ArrayList<>();
        if(isValidJson(json)){
            JsonObject object = json.getAsJsonObject();
            if (isValidJson(object)) {
                JsonArray array = JsonUtils.getJsonArray(object,"list");
                if(array!=null && array.size()>0){
                    for(int i=0;i<array.size();i++){
                        // Elements are fetched by index through JsonUtils.getJsonElement and kept
                        // in array order.
                        TXCConsultClassItemModel itemModel=TXCConsultClassItemModel.modelWithJson(JsonUtils.getJsonElement(array,i));
                        model.list.add(itemModel);
                    }
                }
            }
        }
        return model;

    }
}
