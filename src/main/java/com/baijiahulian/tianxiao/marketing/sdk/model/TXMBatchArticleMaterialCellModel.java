/*
 * Holds one material entry from a paged list, parsed from JSON together with its nested news
 * items. Each nested element is parsed in array order through the news item model's own
 * modelWithJson.
 */
package com.baijiahulian.tianxiao.marketing.sdk.model;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import unnamed.JsonUtils;

public class TXMBatchArticleMaterialCellModel extends TXMDataModel {

    public long id;

    public String mediaId;

    public long createTime;

    public long updateTime;

    public List<TXMBatchArticleMaterialCellNewsItemModel> newsItem;

    public int mediaType;

    /**
     * Not filled by modelWithJson; it stays 0 unless set elsewhere.
     */
    public long currentId;

    public static TXMBatchArticleMaterialCellModel modelWithJson(JsonElement jsonElement) {
        TXMBatchArticleMaterialCellModel model = new TXMBatchArticleMaterialCellModel();
        JsonObject object = jsonElement.getAsJsonObject();
        model.id = JsonUtils.getLong(object, "id", 0);
        model.mediaId = JsonUtils.getString(object, "mediaId", "");
        model.createTime = JsonUtils.getLong(object, "createTime", 0);
        model.updateTime = JsonUtils.getLong(object, "updateTime", 0);
        JsonArray newsItemArray = JsonUtils.getJsonArray(object, "newsItem");
        // A missing "newsItem" array leaves newsItem null, while an empty array gives an empty
        // list.
        if (newsItemArray != null) {
            model.newsItem = new ArrayList<>();
            for (int i = 0; i < newsItemArray.size(); i++) {
                JsonElement newsItemElement = newsItemArray.get(i);
                TXMBatchArticleMaterialCellNewsItemModel newsItemModel = TXMBatchArticleMaterialCellNewsItemModel.modelWithJson(newsItemElement);
                model.newsItem.add(newsItemModel);
            }
        }
        // Missing "mediaType" defaults to 0.
        model.mediaType = JsonUtils.getInt(object, "mediaType", 0);
        return model;
    }
}
