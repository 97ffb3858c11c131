/*
 * Maps the old-institution auth reply to an auth flag plus five teacher and course address
 * strings. After a valid parse, any missing key falls back to false or an empty string.
 */
package com.baijiahulian.tianxiao.erp.sdk.model;

import com.baijiahulian.tianxiao.model.TXDataModel;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import unnamed.JsonUtils;

public class TXOldOrgAuthModel extends TXDataModel {
    // 是否通过老机构认证
    public boolean auth;
    // 老机构老师授权地址
    public String teacherUrl;
    // 老机构老师授权编辑地址
    public String teacherEditUrl;
    // 老机构课程授权地址
    public String courseUrl;

    // 老机构课程二维码
    public String courseQRs;
    // 老机构课程编辑地址
    public String courseEditUrl;

    public static TXOldOrgAuthModel modelWithJson(JsonElement jsonElement) {
        // No defaults are set before the checks. When the element is invalid, auth stays false and
        // all five strings stay null; empty strings appear only after a valid parse with missing
        // keys.
        TXOldOrgAuthModel model = new TXOldOrgAuthModel();
        if (isValidJson(jsonElement)) {
            JsonObject data = jsonElement.getAsJsonObject();
            if (isValidJson(data)) {
                model.auth = JsonUtils.getValue(data, "auth", false);
                model.teacherUrl = JsonUtils.getValue(data, "teacherUrl", "");
                model.teacherEditUrl = JsonUtils.getValue(data, "teacherEditUrl", "");
                model.courseUrl = JsonUtils.getValue(data, "courseUrl", "");
                model.courseQRs = JsonUtils.getValue(data, "courseQRs", "");
                model.courseEditUrl = JsonUtils.getValue(data, "courseEditUrl", "");
            }
        }
        return model;
    }
}
