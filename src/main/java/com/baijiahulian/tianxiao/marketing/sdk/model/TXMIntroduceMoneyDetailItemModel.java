/*
 * Models one reward entry: the referred person, the referral and mark times, the nested gift and
 * an id. modelWithJson builds the nested gift through the gift model's parser. equals and hashCode
 * reach into that gift's own equals and hashCode, and clone copies the entry's fields.
 */
package com.baijiahulian.tianxiao.marketing.sdk.model;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import unnamed.JsonUtils;

public class TXMIntroduceMoneyDetailItemModel extends TXMDataModel implements Cloneable{

    public String referralName;
    public String referralPhone;
    public long introduceTime;
    public long markTime;
    /**
     * Stays null when the JSON has no "gift" object.
     */
    public TXMIntroduceGiftModel gift;
    public int id;

    public TXMIntroduceMoneyDetailItemModel() {
    }

    public static TXMIntroduceMoneyDetailItemModel modelWithJson(JsonElement element) {
        TXMIntroduceMoneyDetailItemModel model = new TXMIntroduceMoneyDetailItemModel();
        if (isValidJson(element)) {
            JsonObject json = element.getAsJsonObject();
            model.referralName = JsonUtils.getString(json, "referralName", "");
            model.referralPhone = JsonUtils.getString(json, "referralPhone", "");
            model.introduceTime = JsonUtils.getLong(json, "introduceTime", 0L);
            model.markTime = JsonUtils.getLong(json, "markTime", 0L);

            // Only an object under "gift" is parsed; when it is absent, gift stays null rather
            // than holding an empty gift.
            JsonObject giftJson = JsonUtils.getJsonObject(json, "gift");
            if (giftJson != null) {
                model.gift = TXMIntroduceGiftModel.modelWithJson(giftJson);
            }
            model.id = JsonUtils.getInt(json, "id", 0);
        }
        return model;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        TXMIntroduceMoneyDetailItemModel that = (TXMIntroduceMoneyDetailItemModel) o;

        // Compares the longs and the id first, then the strings, then the nested gift by its own
        // four fields.
        if (introduceTime != that.introduceTime) return false;
        if (markTime != that.markTime) return false;
        if (id != that.id) return false;
        if (referralName != null ? !referralName.equals(that.referralName) : that.referralName != null)
            return false;
        if (referralPhone != null ? !referralPhone.equals(that.referralPhone) : that.referralPhone != null)
            return false;
        return gift != null ? gift.equals(that.gift) : that.gift == null;

    }

    @Override
    public int hashCode() {
        int result = referralName != null ? referralName.hashCode() : 0;
        result = 31 * result + (referralPhone != null ? referralPhone.hashCode() : 0);
        // Folds each long time as high ^ low; for example, introduceTime 1 gives 1 before the
        // multiply by 31.
        result = 31 * result + (int) (introduceTime ^ (introduceTime >>> 32));
        result = 31 * result + (int) (markTime ^ (markTime >>> 32));
        // Relies on the gift's hashCode, so two entries with equal gifts hash alike.
        result = 31 * result + (gift != null ? gift.hashCode() : 0);
        result = 31 * result + id;
        return result;
    }

    @Override
    public TXMIntroduceMoneyDetailItemModel clone() {
        TXMIntroduceMoneyDetailItemModel model = null;
        try {
            model = (TXMIntroduceMoneyDetailItemModel) super.clone();
        } catch (CloneNotSupportedException e) {
            // On failure the trace is printed and null is returned.
            e.printStackTrace();
        }
        return model;
    }

}
