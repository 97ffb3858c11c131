/*
 * Holds one article from a batch article list, parsed from JSON. Equality and hashing use its
 * identifying and display text only. Counters, URLs other than detailUrl, the QR flag and the
 * selection flag are left out.
 */
package com.baijiahulian.tianxiao.marketing.sdk.model;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import unnamed.JsonUtils;

public class TXMBatchArticleItemModel extends TXMDataModel {

    public String id;

    public String title;

    public String desc;

    public String thumbNail;

    public int accessNum;

    public int supportNum;

    public String detailUrl;

    public String originUrl;

    public int isShowQrCode;

    /**
     * Selection state that is never read from JSON; every parsed model starts unchecked.
     */
    public boolean isShowCheck = false;

    public static TXMBatchArticleItemModel modelWithJson(JsonElement jsonElement) {
        TXMBatchArticleItemModel model = new TXMBatchArticleItemModel();
        JsonObject object = jsonElement.getAsJsonObject();
        // The JSON key "articleId" fills id, and "introduction" fills desc. Missing strings become
        // "" and missing numbers become 0.
        model.id = JsonUtils.getString(object, "articleId", "");
        model.title = JsonUtils.getString(object, "title", "");
        model.desc = JsonUtils.getString(object, "introduction", "");
        model.thumbNail = JsonUtils.getString(object, "thumbNail", "");
        model.accessNum = JsonUtils.getInt(object, "accessNum", 0);
        model.supportNum = JsonUtils.getInt(object, "supportNum", 0);
        model.detailUrl = JsonUtils.getString(object, "detailUrl", "");
        model.originUrl = JsonUtils.getString(object, "originUrl", "");
        model.isShowQrCode = JsonUtils.getInt(object, "isShowQrCode", 0);
        return model;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        TXMBatchArticleItemModel that = (TXMBatchArticleItemModel) o;

        // Compares only id, title, desc, thumbNail and detailUrl. Two items that differ only in
        // accessNum, supportNum, originUrl, isShowQrCode or isShowCheck are equal, so list lookups
        // still find an item after its counts or selection change.
        if (id != null ? !id.equals(that.id) : that.id != null) return false;
        if (title != null ? !title.equals(that.title) : that.title != null) return false;
        if (desc != null ? !desc.equals(that.desc) : that.desc != null) return false;
        if (thumbNail != null ? !thumbNail.equals(that.thumbNail) : that.thumbNail != null)
            return false;
        return detailUrl != null ? detailUrl.equals(that.detailUrl) : that.detailUrl == null;

    }

    @Override
    public int hashCode() {
        // Hashes the same five fields equals compares, in the same order, so equal items share a
        // hash code.
        int result = id != null ? id.hashCode() : 0;
        result = 31 * result + (title != null ? title.hashCode() : 0);
        result = 31 * result + (desc != null ? desc.hashCode() : 0);
        result = 31 * result + (thumbNail != null ? thumbNail.hashCode() : 0);
        result = 31 * result + (detailUrl != null ? detailUrl.hashCode() : 0);
        return result;
    }

}
