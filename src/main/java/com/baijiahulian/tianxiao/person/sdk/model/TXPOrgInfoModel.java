/*
 * Reads an organization's contact data and builds share content from the same JSON object.
 * modelWithJson fills name, telephone and extension, then maps logo, murl, introduce and the short
 * name onto a ShareContent. getFullTelephone joins phone and extension through a string resource,
 * and getCopyContent formats the name with that result. Equality covers all four fields and relies
 * on ShareContent.equals for the share part.
 */
package com.baijiahulian.tianxiao.person.sdk.model;

import android.content.Context;
import android.text.TextUtils;

import com.baijiahulian.tianxiao.model.TXBaseDataModel;
import com.baijiahulian.tianxiao.person.sdk.R;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import unnamed.JsonUtils;
import unnamed.ShareContent;

public class TXPOrgInfoModel extends TXBaseDataModel {

    public String name;
    public String telephone;
    public String extension;
    public ShareContent shareModel;

    public static TXPOrgInfoModel modelWithJson(JsonElement data) {
        TXPOrgInfoModel model = new TXPOrgInfoModel();
        // shareModel is created before the validity check, so it is non-null after this method
        // even for invalid JSON; in that case the three string fields stay null.
        model.shareModel = new ShareContent();

        if (isValidJson(data)) {
            JsonObject mainObj = data.getAsJsonObject();
            model.name = JsonUtils.getString(mainObj, "shortName", "");
            model.telephone = JsonUtils.getString(mainObj, "telephone", "");
            model.extension = JsonUtils.getString(mainObj, "extension", "");

            String logo = JsonUtils.getString(mainObj, "logo", "");
            String murl = JsonUtils.getString(mainObj, "murl", "");
            model.shareModel.text = JsonUtils.getString(mainObj, "introduce", "");
            // The logo serves as both description and imageUrl, and murl as both siteUrl and url.
            // title reuses the short name read above, so name must be read first.
            model.shareModel.description = logo;
            model.shareModel.imageUrl = logo;
            model.shareModel.siteUrl = murl;
            model.shareModel.url = murl;
            model.shareModel.title = model.name;
        }
        return model;
    }

    //拼凑分机号和总机号
    public String getFullTelephone(Context context) {
        // A null or empty extension returns telephone unchanged. Otherwise, for example, telephone
        // "1234" and extension "56" become the two arguments of txp_x_turn_x.
        return TextUtils.isEmpty(extension) ? telephone
                : String.format(context.getString(R.string.txp_x_turn_x), telephone, extension);
    }

    public String getCopyContent(Context context) {
        return String.format(context.getString(R.string.txp_org_name_x_telephone_x_service)
                , name, getFullTelephone(context));
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        TXPOrgInfoModel model = (TXPOrgInfoModel) o;

        if (name != null ? !name.equals(model.name) : model.name != null) return false;
        if (telephone != null ? !telephone.equals(model.telephone) : model.telephone != null)
            return false;
        if (extension != null ? !extension.equals(model.extension) : model.extension != null)
            return false;
        return shareModel != null ? shareModel.equals(model.shareModel) : model.shareModel == null;

    }

    @Override
    public int hashCode() {
        int result = name != null ? name.hashCode() : 0;
        result = 31 * result + (telephone != null ? telephone.hashCode() : 0);
        result = 31 * result + (extension != null ? extension.hashCode() : 0);
        result = 31 * result + (shareModel != null ? shareModel.hashCode() : 0);
        return result;
    }
}
