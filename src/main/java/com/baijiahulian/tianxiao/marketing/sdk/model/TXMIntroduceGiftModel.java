/*
 * Models one referral gift: its type, id, gift text and a text about the referral method. It is
 * parsed from JSON with defaults for missing keys. Equality and hashing cover all four fields, and
 * clone gives a field copy that other models compare through equals.
 */
package com.baijiahulian.tianxiao.marketing.sdk.model;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import unnamed.JsonUtils;

/**
 * Reference, 礼物
 */
public class TXMIntroduceGiftModel extends TXMDataModel implements Cloneable{

    public int type;
    public String giftDesc;
    public String introduceWayDesc;
    public int id;

    /**
     * Missing keys become "" or 0. If isValidJson fails, both strings stay null.
     */
    public static TXMIntroduceGiftModel modelWithJson(JsonElement element) {
        TXMIntroduceGiftModel model = new TXMIntroduceGiftModel();
        if (isValidJson(element)) {
            JsonObject json = element.getAsJsonObject();
            model.introduceWayDesc = JsonUtils.getString(json, "introduceWayDesc", "");
            model.giftDesc = JsonUtils.getString(json, "giftDesc", "");
            model.type = JsonUtils.getInt(json, "type", 0);
            model.id = JsonUtils.getInt(json, "id", 0);
        }
        return model;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        TXMIntroduceGiftModel that = (TXMIntroduceGiftModel) o;

        // Compares the ints first, then makes null-safe string comparisons.
        if (type != that.type) return false;
        if (id != that.id) return false;
        if (introduceWayDesc != null ? !introduceWayDesc.equals(that.introduceWayDesc) : that.introduceWayDesc != null)
            return false;
        return giftDesc != null ? giftDesc.equals(that.giftDesc) : that.giftDesc == null;

    }

    @Override
    public int hashCode() {
        // Starts from introduceWayDesc rather than type. It uses the same four fields as equals,
        // so hashes stay consistent; for example, null texts, type 1 and id 2 give 0, 0, 1, then
        // 33.
        int result = introduceWayDesc != null ? introduceWayDesc.hashCode() : 0;
        result = 31 * result + (giftDesc != null ? giftDesc.hashCode() : 0);
        result = 31 * result + type;
        result = 31 * result + id;
        return result;
    }

    @Override
    public TXMIntroduceGiftModel clone() {
        TXMIntroduceGiftModel model = null;
        try {
            model = (TXMIntroduceGiftModel) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return model;
    }

}
