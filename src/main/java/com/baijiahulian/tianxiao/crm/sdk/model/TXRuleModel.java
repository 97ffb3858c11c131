package com.baijiahulian.tianxiao.crm.sdk.model;

import com.baijiahulian.tianxiao.model.TXDataModel;

/**
 * Description 权限
 */
public class TXRuleModel extends TXDataModel {
    public static final String KEY = "key_TXRuleModel";
    /**
     * Values of CommonRule.callMobileRule. Any other value makes both enableCallNativePhone and
     * enableCallRecordPhone return false.
     */
    public static final int CALL_RECORD_AND_NATIVE = 0;
    public static final int CALL_ONLY_RECORD = 1;
    public static final int CALL_ONLY_NATIVE = 2;

    // studentMobileRule: 0 手机号可看 1.手机号不可看
    // callMobileRule: 0 既能电话录音, 也能直接打电话; 1.只能电话录音; 2.只能直接打电话.
    // 客服管理规则-》电话联系学员规则
    public CommonRule commonRule;

    // consultRule: 0 私有客服 1.公用客服     bespeakOrder: 0 支持预约排单 1.非预约排单
    // 客服管理规则
    public KefuRule kefuRule;

    //new sale配置 maxClueDelay:年级修改头衔的间隔，0为不生效
    public SaleClueRule saleClueRule;

    // studentMobileRule: 0 手机号可看 1.手机号不可看
    public boolean enableSendSMS() {
        // A null commonRule, for example before rules are loaded, disables SMS. Only
        // studentMobileRule 0 enables it.
        return commonRule != null && commonRule.studentMobileRule == 0;
    }

    // callMobileRule: 0 既能电话录音, 也能直接打电话; 1.只能电话录音; 2.只能直接打电话.
    public boolean enableCallNativePhone() {
        // True for 0 or 2. A null commonRule returns false and blocks native calls.
        return commonRule != null && (commonRule.callMobileRule == CALL_RECORD_AND_NATIVE || commonRule.callMobileRule == CALL_ONLY_NATIVE);
    }

    // callMobileRule: 0 既能电话录音, 也能直接打电话; 1.只能电话录音; 2.只能直接打电话.
    public boolean enableCallRecordPhone() {
        // True for 0 or 1. A null commonRule returns false.
        return commonRule != null && (commonRule.callMobileRule == CALL_RECORD_AND_NATIVE || commonRule.callMobileRule == CALL_ONLY_RECORD);
    }

    public static class CommonRule {
        public int studentMobileRule;      //学员电话规则 0 手机号可看 1.手机号不可看
        public int callMobileRule;         //打电话规则 0 既能电话录音, 也能直接打电话; 1.只能电话录音; 2.只能直接打电话.
    }

    public static class KefuRule {
        public int consultRule;        //咨询接待规则 0 私有客服 1.公用客服
        public int bespeakOrder;       //是否支持预约排单 0 支持预约排单 1.非预约排单
        public String[] consultMobiles; //接待电话
    }

    public static class SaleClueRule {
        public int clueAllot;           //- 0 不进行线索分发处理 1 进行线索分发处理
        public int clueTransValid;      //- 0 不进行线索有效期限制 1 进行线索有效期限制
        public int maxClueDelay;        //- 年级修改头衔的间隔，0为不生效
        public int maxClueCount;        //获取分配线索每天最大的线索数目，0不生效
        public int returnClue;          //是否退回线索 0 不退回 1-退回
    }
}
