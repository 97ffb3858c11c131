/*
 * Builds an organization's share info from JSON: name, phone and extension go into plain fields,
 * while the introduction, logo and mobile URL fill a ShareContent. equals and hashCode cover
 * shareModel and all three strings.
 */
package com.baijiahulian.tianxiao.netschool.sdk.model;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import unnamed.JsonUtils;
import unnamed.ShareContent;

/**
 * 分享信息Model
 */

public class TXNSOrgShareInfoModel extends TXNSDataModel {
    public ShareContent shareModel; // 分享内容
    public String name; // 机构名
    public String telephone; // 机构电话
    public String extension; // 机构分机号

    /**
     * {@link TXNSDataModel#modelWithJson(JsonElement)}
     */
    public static TXNSOrgShareInfoModel modelWithJson(JsonElement json) {
        TXNSOrgShareInfoModel model = new TXNSOrgShareInfoModel();
        // Created up front, so shareModel is non-null even when the JSON is null or JSON null and
        // no fields are read.
        model.shareModel = new ShareContent();
        if (isValidJson(json)) {
            JsonObject jsonObject = json.getAsJsonObject();
            model.name = JsonUtils.getString(jsonObject, "shortName", "");
            model.telephone = JsonUtils.getString(jsonObject, "telephone", "");
            model.extension = JsonUtils.getString(jsonObject, "extension", "");
            String logo = JsonUtils.getString(jsonObject, "logo", "");
            String murl = JsonUtils.getString(jsonObject, "murl", "");
            model.shareModel.text = JsonUtils.getString(jsonObject, "introduce", "");
            // The logo URL fills both description and imageUrl, and murl fills both siteUrl and
            // url. Missing keys leave all of these as empty strings.
            model.shareModel.description = logo;
            model.shareModel.imageUrl = logo;
            model.shareModel.siteUrl = murl;
            model.shareModel.url = murl;
        }
        return model;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;

        TXNSOrgShareInfoModel that = (TXNSOrgShareInfoModel) obj;

        // Relies on ShareContent's own equals for the share content, and on null-safe string
        // comparison for the rest.
        if (shareModel != null ? !shareModel.equals(that.shareModel) : that.shareModel != null)
            return false;
        if (name != null ? !name.equals(that.name) : that.name != null) return false;
        if (telephone != null ? !telephone.equals(that.telephone) : that.telephone != null)
            return false;
        return extension != null ? extension.equals(that.extension) : that.extension == null;
    }

    @Override
    public int hashCode() {
        int result = shareModel != null ? shareModel.hashCode() : 0;
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + (telephone != null ? telephone.hashCode() : 0);
        result = 31 * result + (extension != null ? extension.hashCode() : 0);
        return result;
    }
}
