/*
 * Represents one lucky-draw winner and fills it from a JSON object, mapping "drawId" to id and
 * "grade" to prizeGrade, and wrapping two timestamps in DateValue objects. Missing keys give empty
 * strings, zero, or a DateValue built from 0.
 */
package com.baijiahulian.tianxiao.marketing.sdk.model;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import unnamed.DateValue;
import unnamed.JsonUtils;

public class TXMLuckDrawWinnerModel extends TXMDataModel {
    public long id; //中奖id
    public String prizeName; //奖品名称
    public int prizeGrade; //奖品等级
    public DateValue prizeTime; //奖品中奖时间
    public String wxName; //微信名称
    public DateValue awardTime; //奖品领取时间
    public String name; //中奖用户姓名
    public String mobile; //电话
    public String address; //地址

    public static TXMLuckDrawWinnerModel modelWithJson(JsonElement json) {
        TXMLuckDrawWinnerModel model = new TXMLuckDrawWinnerModel();
        JsonObject jsonObject = json.getAsJsonObject();
        if (isValidJson(jsonObject)) {
            model.id = JsonUtils.getLong(jsonObject, "drawId", 0L);
            model.prizeName = JsonUtils.getString(jsonObject, "prizeName", "");
            model.prizeGrade = JsonUtils.getInt(jsonObject, "grade", 0);
            model.prizeTime = new DateValue(JsonUtils.getLong(jsonObject, "createTime", 0L));
            // wxName takes its value from the "wechatOpenId" key.
            model.wxName = JsonUtils.getString(jsonObject, "wechatOpenId", "");
            // awardTime comes from "checkInTime" and prizeTime from "createTime"; a missing key
            // gives a DateValue of 0, not null.
            model.awardTime = new DateValue(JsonUtils.getLong(jsonObject, "checkInTime", 0L));
            model.name = JsonUtils.getString(jsonObject, "name", "");
            model.mobile = JsonUtils.getString(jsonObject, "mobile", "");
            model.address = JsonUtils.getString(jsonObject, "address", "");
        }
        return model;
    }
}
