/*
 * Parses an organization's basic info (logo, introduction, space-separated tags and address) from
 * JSON, and supports comparing and copying it. modelWithJson returns a fresh model for any input,
 * and it reads fields only when the element is non-null and not JSON null. Tags arrive as one
 * string that is split on single spaces into tagList, and getTagsStr joins them back the same way.
 * equals matches addresses by id only, while clone gives the copy its own tagList.
 */
package com.baijiahulian.tianxiao.netschool.sdk.model;

import android.text.TextUtils;

import com.baijiahulian.tianxiao.model.TXMapAddressModel;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.JsonUtils;

/**
 * 基础信息Model
 */
public class TXNSBasicInfoModel extends TXNSDataModel implements Cloneable {
    public long logoStorageId; // logo存储Storage id
    public String logoUrl; // logo url
    public String introduce; // 介绍
    public List<String> tagList; // 标签列表
    public TXMapAddressModel address; // 地址信息

    /**
     * {@link TXNSDataModel#modelWithJson(JsonElement)}
     */
    public static TXNSBasicInfoModel modelWithJson(JsonElement json) {
        TXNSBasicInfoModel basicInfoModel = new TXNSBasicInfoModel();
        // Set before the JSON check, so a null or JSON-null element still yields a model with an
        // address object. Valid JSON replaces it with the parsed address.
        basicInfoModel.address = new TXMapAddressModel();

        if (isValidJson(json)) {
            JsonObject jsonObject = json.getAsJsonObject();
            basicInfoModel.logoStorageId = JsonUtils.getLong(jsonObject, "logoStorageId", 0L);
            basicInfoModel.logoUrl = JsonUtils.getString(jsonObject, "logoUrl", "");
            basicInfoModel.introduce = JsonUtils.getString(jsonObject, "introduce", "");
            // Tags arrive as one string. A missing or empty value leaves tagList as an empty list
            // rather than null. Splitting "math art" gives ["math", "art"], and two spaces in a
            // row produce an empty tag between them.
            String str = JsonUtils.getString(jsonObject, "tags", "");
            basicInfoModel.tagList = new ArrayList<>();
            if (!TextUtils.isEmpty(str)) {
                basicInfoModel.tagList = new ArrayList<>();
                basicInfoModel.tagList.addAll(Arrays.asList(str.split(" ")));
            }
            basicInfoModel.address = TXMapAddressModel.modelWithJson(JsonUtils.getJsonElement(jsonObject, "addressDetail"));
        }
        return basicInfoModel;
    }

    /**
     * 获取字符串形式的tags
     *
     * @return tags
     */
    public String getTagsStr() {
        StringBuilder stringBuilder = new StringBuilder();
        // Requires tagList to be set, as modelWithJson does for valid JSON. A space goes between
        // entries but not after the last one, so ["math", "art"] becomes "math art" and an empty
        // list gives "".
        int size = tagList.size();
        for (int i = 0; i < size; i++) {
            stringBuilder.append(tagList.get(i));
            if (i != (size - 1)) {
                stringBuilder.append(" ");
            }
        }
        return stringBuilder.toString();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;

        TXNSBasicInfoModel that = (TXNSBasicInfoModel) obj;

        if (logoStorageId != that.logoStorageId) return false;
        if (logoUrl != null ? !logoUrl.equals(that.logoUrl) : that.logoUrl != null) return false;
        if (introduce != null ? !introduce.equals(that.introduce) : that.introduce != null)
            return false;
        if (tagList != null ? !tagList.equals(that.tagList) : that.tagList != null) return false;
        // Addresses are compared only by id. When this side's address is null, the objects are
        // equal only if the other side's address id is 0.
        if (address != null) {
            if (address.id != that.address.id) {
                return false;
            }
        } else {
            if (that.address.id != 0) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = (int) (logoStorageId ^ (logoStorageId >>> 32));
        result = 31 * result + (logoUrl != null ? logoUrl.hashCode() : 0);
        result = 31 * result + (introduce != null ? introduce.hashCode() : 0);
        result = 31 * result + (tagList != null ? tagList.hashCode() : 0);
        result = 31 * result + (address != null ? address.hashCode() : 0);
        return result;
    }

    @Override
    public TXNSBasicInfoModel clone() {
        TXNSBasicInfoModel model = null;
        try {
            model = (TXNSBasicInfoModel) super.clone();
            // super.clone copies field references, so tagList is replaced with a new list here.
            // Edits to the clone's tags then leave the source untouched, while address stays
            // shared with the source.
            model.tagList = new ArrayList<>(tagList);
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return model;
    }
}
