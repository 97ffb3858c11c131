/*
 * Builds a course consumption rule model from a JSON element. The model holds two
 * CourseConsumeRule enums: a default rule and a default VIP rule. Both start as NULL, so input
 * that isValidJson rejects still gives a model with non-null rules. Otherwise each rule's integer
 * code is read with 0 as the default and mapped through CourseConsumeRule.valueOf.
 */
package com.baijiahulian.tianxiao.erp.sdk.model;

import com.baijiahulian.tianxiao.erp.sdk.constants.TXErpModelConst;
import com.baijiahulian.tianxiao.model.TXDataModel;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import unnamed.JsonUtils;

/**
 * Description : 课耗规则详情
 */

public class TXECourseConsumeRuleModel extends TXDataModel {
    public TXErpModelConst.CourseConsumeRule defaultConsumeRule;
    public TXErpModelConst.CourseConsumeRule defaultVipConsumeRule;

    public static TXECourseConsumeRuleModel modelWithJson(JsonElement e) {
        TXECourseConsumeRuleModel model = new TXECourseConsumeRuleModel();
        model.defaultConsumeRule = TXErpModelConst.CourseConsumeRule.NULL;
        model.defaultVipConsumeRule = TXErpModelConst.CourseConsumeRule.NULL;

        if (!isValidJson(e))
            return model;
        JsonObject jObj = e.getAsJsonObject();
        if (!isValidJson(jObj))
            return model;
        model.defaultConsumeRule = TXErpModelConst.CourseConsumeRule.valueOf(JsonUtils.getValue(jObj, "defaultConsumeRule", 0));
        model.defaultVipConsumeRule = TXErpModelConst.CourseConsumeRule.valueOf(JsonUtils.getValue(jObj, "defaultVipConsumeRule", 0));
        return model;
    }
}
