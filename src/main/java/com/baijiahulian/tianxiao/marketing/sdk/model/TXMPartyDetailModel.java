/*
 * Holds the full detail of one marketing activity: counts, a timeline, a map location, the
 * enrolment cap, and the template's configuration and HTML content. modelWithJson copies each
 * field from the key of the same name, except browseAmount and enrollAmount, which read
 * "browseCount" and "enrollCount". Times stay as raw longs here rather than DateValue, and the
 * numeric template type is mapped through TXMConstant.TXMPartyTemplateType.valueOf.
 */
package com.baijiahulian.tianxiao.marketing.sdk.model;

import com.baijiahulian.tianxiao.marketing.sdk.api.TXMConstant;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import unnamed.JsonUtils;

public class TXMPartyDetailModel extends TXMDataModel {
    public long id; //营销id
    public String name; //名称
    public long browseAmount; //浏览量
    public long enrollAmount; //报名量
    public int status; //状态
    public long startTime; //开始时间
    public long endTime; //结束时间
    public long enrollDeadline; //报名截止时间
    public long updateTime; //最后更新时间
    public float longitude; //经度
    public float latitude; //纬度
    public String address; //地址
    public int countLimit; //每个注册用户限制报名次数
    public int templateId; //templateId
    public TXMConstant.TXMPartyTemplateType templateTypeId; //营销类型id
    public String url; //url
    public String customConf;// 营销模板结构化配置
    public String content;// 营销模板html内容

    public static TXMPartyDetailModel modelWithJson(JsonElement json) {
        TXMPartyDetailModel model = new TXMPartyDetailModel();
        JsonObject jsonObject = json.getAsJsonObject();
        // If validation fails, the object keeps Java defaults: zero numbers, null strings and a
        // null templateTypeId.
        if (isValidJson(jsonObject)) {
            model.id = JsonUtils.getLong(jsonObject, "id", 0L);
            model.name = JsonUtils.getString(jsonObject, "name", "");
            model.browseAmount = JsonUtils.getLong(jsonObject, "browseCount", 0L);
            model.enrollAmount = JsonUtils.getLong(jsonObject, "enrollCount", 0L);
            model.status = JsonUtils.getInt(jsonObject, "status", 0);
            model.startTime = JsonUtils.getLong(jsonObject, "startTime", 0L);
            model.endTime = JsonUtils.getLong(jsonObject, "endTime", 0L);
            model.enrollDeadline = JsonUtils.getLong(jsonObject, "enrollDeadline", 0L);
            model.updateTime = JsonUtils.getLong(jsonObject, "updateTime", 0L);
            // Coordinates default to 0f, so a missing location reads as the point 0,0 rather than
            // as absent.
            model.longitude = JsonUtils.getFloat(jsonObject, "longitude", 0f);
            model.latitude = JsonUtils.getFloat(jsonObject, "latitude", 0f);
            model.address = JsonUtils.getString(jsonObject, "address", "");
            model.countLimit = JsonUtils.getInt(jsonObject, "countLimit", 0);
            model.templateId = JsonUtils.getInt(jsonObject, "templateId", 0);
            // A missing "templateTypeId" passes 0 to valueOf, and TXMConstant decides what that
            // maps to.
            model.templateTypeId = TXMConstant.TXMPartyTemplateType.valueOf(JsonUtils.getInt(jsonObject, "templateTypeId", 0));
            model.url = JsonUtils.getString(jsonObject, "url", "");
            model.customConf = JsonUtils.getString(jsonObject, "customConf", "");
            model.content = JsonUtils.getString(jsonObject, "content", "");
        }
        return model;
    }
}
