/*
 * Builds a clue's history from JSON: the contact's name, portrait, mobile and consult source, plus
 * one ClueHistory for each element of the list array. modelWithJson reads the top level and hands
 * each array element to ClueHistory.modelWithJson, which wraps the pull and back times in
 * DateValue objects. Both parsers return a blank model rather than null when isValidJson rejects
 * the input.
 */
package com.baijiahulian.tianxiao.crm.sdk.model;

import com.baijiahulian.tianxiao.crm.sdk.constants.TXCrmModelConst;
import com.baijiahulian.tianxiao.model.TXDataModel;
import com.baijiahulian.tianxiao.model.TXListDataModel;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;

import unnamed.DateValue;
import unnamed.JsonUtils;

public class TXClueHistoryModel extends TXListDataModel {
    public String name;
    public String portrait;
    public String mobile;
    public TXCrmModelConst.Origin consultSource;
    public ArrayList<ClueHistory> list;

    /**
     * list stays null when the list array is absent, so callers must check it. consultSource is
     * looked up by Origin.getOrigin from the integer code, with 0 passed as the fallback when the
     * key is missing.
     */
    public static TXClueHistoryModel modelWithJson(JsonElement json){
        TXClueHistoryModel model=new TXClueHistoryModel();
        if(isValidJson(json)){
            JsonObject object=json.getAsJsonObject();
            model.name= JsonUtils.getString(object,"name","");
            model.portrait= JsonUtils.getString(object,"portrait","");
            model.mobile= JsonUtils.getString(object,"mobile","");
            model.consultSource=TXCrmModelConst.Origin.getOrigin(JsonUtils.getInt(object,"consultSource",0));
            JsonArray array=JsonUtils.getJsonArray(object,"list");
            if(array!=null){
                model.list=new ArrayList<>();
                for(int i=0;i<array.size();i++){
                    model.list.add(ClueHistory.modelWithJson(array.get(i)));
                }
            }
        }
        return model;
    }

    public static class ClueHistory {
        public String ownerName;
        public DateValue pulltime;
        public DateValue backtime;
        public int bakcType;
        public String backTypeStr;



        /**
         * pulltime and backtime are wrapped in DateValue even when their keys are missing, built
         * from 0, so after a valid parse they are not null.
         */
        public static ClueHistory modelWithJson(JsonElement json){
            ClueHistory models=new ClueHistory();
            if(TXDataModel.isValidJson(json)){
                JsonObject object=json.getAsJsonObject();
                models.ownerName=JsonUtils.getString(object,"ownerName","");
                models.pulltime=new DateValue(JsonUtils.getLong(object,"pulltime",0));
                models.backtime=new DateValue(JsonUtils.getLong(object,"backtime",0));
                models.bakcType=JsonUtils.getInt(object,"bakcType",0);
                models.backTypeStr=JsonUtils.getString(object,"backTypeStr","");
            }
            return  models;
        }
    }
}
