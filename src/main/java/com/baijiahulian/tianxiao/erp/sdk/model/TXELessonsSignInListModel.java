/*
 * Parses the list array of a JSON object into sign-in lesson models, handing each element to
 * TXESignLessonModel.modelWithJson.
 */
package com.baijiahulian.tianxiao.erp.sdk.model;

import com.baijiahulian.tianxiao.model.TXDataModel;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;

import unnamed.JsonUtils;

public class TXELessonsSignInListModel extends TXDataModel {

    public ArrayList<TXESignLessonModel> list;

    /**
     * The list is created up front, so invalid input, a missing array or an empty array all return
     * a model with an empty, non-null list; elements are added in array order, one model per
     * element.
     */
    public static TXELessonsSignInListModel modelWithJson(JsonElement jsonElement) {
        TXELessonsSignInListModel model = new TXELessonsSignInListModel();
        model.list = new ArrayList<>();
        if (isValidJson(jsonElement)) {
            JsonObject object = jsonElement.getAsJsonObject();
            if (isValidJson(object)) {
                JsonArray array = JsonUtils.getJsonArray(object, "list");
                if (null != array) {
                    for (int i = 0; i < array.size(); i++) {
                        model.list.add(TXESignLessonModel.modelWithJson(array.get(i)));
                    }
                }
            }
        }
        return model;
    }

}
