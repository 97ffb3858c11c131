/*
 * Holds one page of material items plus its paging block. The parsing of each part is delegated to
 * the cell and page models.
 */
package com.baijiahulian.tianxiao.marketing.sdk.model;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import unnamed.JsonUtils;

public class TXMBatchArticleMaterialListModel extends TXMDataModel {

    public List<TXMBatchArticleMaterialCellModel> list;

    public PageDtoModel pageDto;

    public static TXMBatchArticleMaterialListModel modelWithJson(JsonElement jsonElement) {
        TXMBatchArticleMaterialListModel model = new TXMBatchArticleMaterialListModel();
        JsonObject object = jsonElement.getAsJsonObject();
        // A missing "list" key leaves list null; an empty array gives an empty list.
        JsonArray listArray = JsonUtils.getJsonArray(object, "list");
        if (listArray != null) {
            model.list = new ArrayList<>();
            for (int i = 0; i < listArray.size(); i++) {
                JsonElement element = listArray.get(i);
                TXMBatchArticleMaterialCellModel cellModel = TXMBatchArticleMaterialCellModel.modelWithJson(element);
                model.list.add(cellModel);
            }
        }
        JsonObject pageDtoObject = JsonUtils.getJsonObject(object, "pageDto");
        // pageDto stays null when the response has no "pageDto" object.
        if (pageDtoObject != null) {
            model.pageDto = PageDtoModel.modelWithJson(pageDtoObject);
        }
        return model;
    }
}
