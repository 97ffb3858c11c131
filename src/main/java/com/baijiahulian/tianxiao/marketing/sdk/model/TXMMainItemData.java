/*
 * Describes one entry of a nested item tree: a titled item with an icon, a page link, an event
 * string and child entries of the same type. modelWithJson parses an object and calls itself for
 * each element of "subEntries", so the whole tree is built depth-first. The Gson @SerializedName
 * annotations name the same keys for reflective parsing. equals compares every field, including
 * the child list, which makes the comparison recurse down the tree.
 */
package com.baijiahulian.tianxiao.marketing.sdk.model;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import unnamed.JsonUtils;

public class TXMMainItemData extends TXMDataModel {

    @SerializedName("group") public int group;
    @SerializedName("event") public String event;
    @SerializedName("title") public String title;
    @SerializedName("icon") public String iconUrl;
    @SerializedName("url") public String pageUrl;
    @SerializedName("subEntries") public List<TXMMainItemData> subList;
    @SerializedName("promotionIconUrl") public String promotionIconUrl;

    public static TXMMainItemData modelWithJson(JsonElement json) {
        TXMMainItemData model = new TXMMainItemData();
        if (isValidJson(json)) {
            JsonObject jsonObject = json.getAsJsonObject();
            model.group = JsonUtils.getInt(jsonObject, "group", 0);
            model.event = JsonUtils.getString(jsonObject, "event", "");
            model.title = JsonUtils.getString(jsonObject, "title", "");
            model.iconUrl = JsonUtils.getString(jsonObject, "icon", "");
            model.pageUrl = JsonUtils.getString(jsonObject, "url", "");
            model.promotionIconUrl = JsonUtils.getString(jsonObject, "promotionIconUrl", "");
            JsonArray array = JsonUtils.getJsonArray(jsonObject, "subEntries");
            // After a valid parse, subList is never null, even when there is no "subEntries"
            // array; only invalid input leaves it null.
            model.subList = new ArrayList<>();
            if (array != null) {
                for (int i = 0; i < array.size(); i++) {
                    // Each child goes through this same method, so an invalid child element still
                    // gives an item with default fields instead of being skipped.
                    TXMMainItemData item = modelWithJson(JsonUtils.getElement(array, i));
                    model.subList.add(item);
                }
            }
        }
        return model;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        TXMMainItemData that = (TXMMainItemData) o;

        if (group != that.group) return false;
        if (event != null ? !event.equals(that.event) : that.event != null) return false;
        if (title != null ? !title.equals(that.title) : that.title != null) return false;
        if (iconUrl != null ? !iconUrl.equals(that.iconUrl) : that.iconUrl != null) return false;
        if (pageUrl != null ? !pageUrl.equals(that.pageUrl) : that.pageUrl != null) return false;
        if (promotionIconUrl != null ? !promotionIconUrl.equals(that.promotionIconUrl)
                : that.promotionIconUrl != null) return false;
        // List.equals calls equals on each pair of children, so two trees match only if all their
        // descendants match in the same order.
        return subList != null ? subList.equals(that.subList) : that.subList == null;
    }

    @Override
    public int hashCode() {
        // promotionIconUrl is compared in equals but left out of the hash; leaving a field out
        // still gives equal objects equal hashes, so the contract holds.
        int result = group;
        result = 31 * result + (event != null ? event.hashCode() : 0);
        result = 31 * result + (title != null ? title.hashCode() : 0);
        result = 31 * result + (iconUrl != null ? iconUrl.hashCode() : 0);
        result = 31 * result + (pageUrl != null ? pageUrl.hashCode() : 0);
        result = 31 * result + (subList != null ? subList.hashCode() : 0);
        return result;
    }
}
