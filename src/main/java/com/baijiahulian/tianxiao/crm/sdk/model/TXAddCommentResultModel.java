/*
 * Holds the result of adding comments: the creator and the comments just created. modelWithJson
 * builds it from a JSON element, passing the "creator" value to the creator model's parser and
 * each "newComments" entry to the comment model's parser.
 */
package com.baijiahulian.tianxiao.crm.sdk.model;

import com.baijiahulian.tianxiao.model.TXDataModel;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import unnamed.JsonUtils;

public class TXAddCommentResultModel extends TXDataModel {
    /**
     * Starts non-null, and the creator parser returns a new model on every path, so this field is
     * not null after parsing.
     */
    public TXCCommentCreatorModel creator = new TXCCommentCreatorModel();
    public List<TXCCommentModel> newComments = new ArrayList<>();

    /**
     * 填充数据
     */
    public static TXAddCommentResultModel modelWithJson(JsonElement jsonElement) {
        TXAddCommentResultModel model = new TXAddCommentResultModel();
        if (!isValidJson(jsonElement)) {
            return model;
        }
        JsonObject object = jsonElement.getAsJsonObject();
        if (!isValidJson(object)) {
            return model;
        }
        model.creator = TXCCommentCreatorModel.modelWithJson(JsonUtils.getJsonElement(object, "creator"));
        JsonArray array = JsonUtils.getJsonArray(object, "newComments");
        // A missing "newComments" array leaves the list empty rather than null.
        if (array != null) {
            for (int i = 0; i < array.size(); i++) {
                model.newComments.add(TXCCommentModel.modelWithJson(array.get(i)));
            }
        }
        return model;
    }
}
