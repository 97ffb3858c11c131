/*
 * Holds display fields for one template (title, description, type name and enum type, URL, usage
 * count, permission and free-version flags), with no parsing of its own; callers assign the public
 * fields directly.
 */
package com.baijiahulian.tianxiao.marketing.sdk.model;

import com.baijiahulian.tianxiao.marketing.sdk.api.TXMConstant;

/**
 * 活动招生模板
 */

public class TXMPartyTemplateDisplayModel extends TXMDataModel {
    private static final String TAG = "TXMPartyTemplateDisplayModel";

    public long templateId;
    public String templateTitle;
    public String templateDescription;
    public String templateTypeName;
    public TXMConstant.TXMPartyTemplateType templateType;
    public String templateUrl;
    public int templateUsedCount;
    public boolean hasPermission;
    public boolean isFreeVersion;

}
