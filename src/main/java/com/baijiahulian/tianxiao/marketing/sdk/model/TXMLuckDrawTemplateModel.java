/*
 * Holds one lucky-draw template's descriptive text, image addresses and usage count as plain
 * public fields.
 */
package com.baijiahulian.tianxiao.marketing.sdk.model;

import com.google.gson.JsonElement;

public class TXMLuckDrawTemplateModel extends TXMDataModel {

    public long id;
    public String name;
    public String description;
    public String previewUrl;
    public String imageUrl;
    public int usedCount;

    public static TXMLuckDrawTemplateModel modelWithJson(JsonElement elem) {
        TXMLuckDrawTemplateModel model = new TXMLuckDrawTemplateModel();
        return model;
    }
}
