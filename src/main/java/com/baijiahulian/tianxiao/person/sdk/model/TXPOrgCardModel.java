/*
 * Holds an organization card's logo url, name, slogan and storage id. equals and hashCode use only
 * logoUrl, name and slogan. So two cards that differ only in isFromSetting or storageId count as
 * equal and hash alike.
 */
package com.baijiahulian.tianxiao.person.sdk.model;

import android.text.TextUtils;

import com.baijiahulian.tianxiao.model.TXDataModel;

public class TXPOrgCardModel extends TXDataModel implements Cloneable {
    public boolean isFromSetting;
    public String logoUrl;
    public String name;
    public String slogan;
    public long storageId;

    /**
     * True for a null or empty logoUrl, as TextUtils.isEmpty decides.
     */
    public boolean isLogoEmpty() {
        return TextUtils.isEmpty(logoUrl);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        TXPOrgCardModel model = (TXPOrgCardModel) o;

        if (logoUrl != null ? !logoUrl.equals(model.logoUrl) : model.logoUrl != null)
            return false;
        if (name != null ? !name.equals(model.name) : model.name != null) return false;
        return slogan != null ? slogan.equals(model.slogan) : model.slogan == null;

    }

    @Override
    public int hashCode() {
        int result = logoUrl != null ? logoUrl.hashCode() : 0;
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + (slogan != null ? slogan.hashCode() : 0);
        return result;
    }

    /**
     * If super.clone throws CloneNotSupportedException, the stack trace is printed and null is
     * returned instead of a copy.
     */
    @Override
    public TXPOrgCardModel clone() {
        TXPOrgCardModel model = null;
        try {
            model = (TXPOrgCardModel) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return model;
    }
}
