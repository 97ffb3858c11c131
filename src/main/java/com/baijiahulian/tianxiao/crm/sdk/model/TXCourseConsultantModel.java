/*
 * Parses a list of course consultants from JSON into Data entries that serve as filter options.
 * modelWithJson walks the list array and hands each element to Data.modelWithJson. Data gives its
 * name as the title and cascadeId as the id.
 */
package com.baijiahulian.tianxiao.crm.sdk.model;

import com.baijiahulian.tianxiao.views.DropDownMenu.TXFilterDataModel;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;

import unnamed.JsonUtils;

public class TXCourseConsultantModel extends TXCDataModel {
    public ArrayList<Data> list;
    public static TXCourseConsultantModel modelWithJson(JsonElement json){
        TXCourseConsultantModel model=new TXCourseConsultantModel();
        // Created before the validity check, so list is never null; it is only empty when the JSON
        // is invalid or lacks a list array.
        model.list=new ArrayList<>();
        if(isValidJson(json)){
            JsonObject jsonObject=json.getAsJsonObject();
            JsonArray array=JsonUtils.getJsonArray(jsonObject,"list");
            if(array!=null && array.size()>0){
                for(int i=0;i<array.size();i++){
                    Data data=Data.modelWithJson(JsonUtils.getJsonElement(array,i));
                    model.list.add(data);
                }
            }
        }
        return model;
    }

    public static class Data extends TXFilterDataModel {
        public long cascadeId;
        public String avatarUrl;
        public String name;
        public String initial;
        public String userTypeStr;

        @Override
        public String getTitle() {
            return name;
        }

        @Override
        public long getId() {
            return cascadeId;
        }

        /**
         * Every consultant reports type -1.
         */
        @Override
        public int getType() {
            return -1;
        }

        public static Data modelWithJson(JsonElement json){
            Data data=new Data();
            if(isValidJson(json)){
                JsonObject object=json.getAsJsonObject();
                // cascadeId falls back to -1 rather than 0 when the key is missing, so getId
                // returns -1 for such an entry, while a Data built from invalid JSON keeps 0.
                data.cascadeId=JsonUtils.getLong(object,"cascadeId",-1);
                data.avatarUrl=JsonUtils.getString(object,"avatarUrl","");
                data.name=JsonUtils.getString(object,"name","");
                data.initial=JsonUtils.getString(object,"initial","");
                data.userTypeStr=JsonUtils.getString(object,"userTypeStr","");
            }
            return  data;
        }
    }
}
